package zenvotra.sdk.coresdk

import android.app.Dialog
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.delay

class TorchWaitController(
    vb: CommonTestingBinding,
    dialogController: DialogFactory,
    owner: AppCompatActivity
) : BaseViewBindingHandler<CommonTestingBinding>(vb, dialogController, owner) {

    var waitDialog: Dialog? = null
    /**
     * Shows the torch wait overlay for one second, then hides it; suspends for that time.
     */
    suspend fun showWaitLabelThenHide() {
        viewBinding.overlayBinding.root.visibility = View.VISIBLE
        viewBinding.overlayBinding.label.text = getOwnerString(R.string.wait_label_torch)
        // Cancellation during this delay leaves the overlay visible.
        delay(1000)
        viewBinding.overlayBinding.root.visibility = View.GONE
    }
}
