/*
 * Recycler adapter for the test list. Each row inflates the testing list item layout, wraps it in
 * a progress button binding and is bound to its BaseTestParams and position.
 */
package zenvotra.sdk.coresdk

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams

class TestingListAdapter(
    private val ulang: (index: Int) -> Unit
) :
    ItemListAdapter() {

    /**
     * Both casts throw if a holder or item of another type reaches this adapter.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TestItemViewHolder).bind(items[position] as BaseTestParams, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Create a new view, which defines the UI of the list item
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.core_list_testing, parent, false)
        return TestItemViewHolder(ProgressButtonBinding.bind(view), ulang)
    }
}
