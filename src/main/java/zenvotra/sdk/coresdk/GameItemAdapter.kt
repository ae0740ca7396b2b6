package zenvotra.sdk.coresdk

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The touch game's grid: one cell per item, sized to fill the screen; the cells of the first row
 * are firstIconHeightPx high, the others iconHeightPx.
 */
class GameItemAdapter(
    private val context: Context,
    private val items: Array<String>,
    private val columns: Int,
    private val firstIconHeightPx: Int,
    private val iconWidthPx: Int,
    private val iconHeightPx: Int
) : RecyclerView.Adapter<GameItemAdapter.GameItemViewHolder>() {

    class GameItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val infoText: TextView = view.findViewById(R.id.info_text)
    }

    /**
     * Inflated against parent so layoutParams already exists when bind sets the cell size.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GameItemViewHolder(LayoutInflater.from(context).inflate(R.layout.core_screen_game_item, parent, false))

    override fun onBindViewHolder(holder: GameItemViewHolder, position: Int) {
        // Size is set on every bind, as a recycled cell may move between the first row and the
        // rest.
        holder.itemView.layoutParams = holder.itemView.layoutParams.apply {
            width = iconWidthPx
            // Positions below columns form the first row: with columns 4, positions 0 to 3 get
            // firstIconHeightPx.
            height = if (position < columns) firstIconHeightPx else iconHeightPx
        }
        holder.infoText.text = items[position]
        // The game reads every cell's tag as a string, so each cell starts with one.
        holder.infoText.tag = items[position]
    }

    override fun getItemCount() = items.size
}
