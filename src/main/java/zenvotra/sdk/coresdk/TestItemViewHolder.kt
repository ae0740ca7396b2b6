/*
 * Binds one test row: the title comes from the test's string resource, then a status icon, a
 * spinner or a retry button is shown according to the test's status.
 */
package zenvotra.sdk.coresdk

import android.annotation.SuppressLint
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import zenvotra.sdk.coresdk.basecomponent.setVisible
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus

class TestItemViewHolder(
    val vb: ProgressButtonBinding,
    val onUlang: (Int) -> kotlin.Unit
) : RecyclerView.ViewHolder(vb.root) {
    @SuppressLint("SetTextI18n")
    fun bind(model: BaseTestParams, pos: Int) {

        vb.messageView.text = itemView.context.getString(model.testModel.id.stringId)
        // Defaults are reset first because recycled views keep state from their previous row; each
        // branch below changes only what differs from these defaults.
        vb.btnUlang.setVisible(false)
        vb.imgStatus.setVisible(true)
        vb.progressWaiting.setVisible(false)
        when (model.testModel.testStatus) {
            is TestStatus.TESTING -> {
                // While testing, the icon is hidden but keeps its space, so the spinner replaces
                // it without shifting the layout.
                vb.imgStatus.isInvisible = true
                vb.progressWaiting.isInvisible = false
            }
            is TestStatus.PASSED -> {
                vb.imgStatus.setImageResource(R.drawable.core_automated_test_success)
            }
            is TestStatus.FAILED -> {
                vb.progressWaiting.isVisible=false
                vb.imgStatus.isVisible=false
                vb.btnUlang.isVisible = true
                // Only failed rows show the retry button; a click passes the position that was
                // given to bind.
                vb.btnUlang.setOnClickListener { onUlang(pos) }
            }
            else -> {
                vb.progressWaiting.isVisible = false
                vb.imgStatus.setImageResource(R.drawable.core_automated_test_default)
            }
        }

    }

}
