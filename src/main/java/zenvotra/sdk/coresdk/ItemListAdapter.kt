package zenvotra.sdk.coresdk

import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over currentList; items is the same list.
 */
abstract class ItemListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val currentList: MutableList<Any> = mutableListOf()

    /**
     * Returns currentList itself, not a copy, so changes through either show in both.
     */
    val items: MutableList<Any> get() = currentList

    override fun getItemCount() = currentList.size
}
