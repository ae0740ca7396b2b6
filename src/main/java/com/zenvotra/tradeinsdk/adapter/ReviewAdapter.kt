/*
 * Fills a RecyclerView with summary rows. Each row is a pair of optional ReviewData entries: the
 * first fills the "actual" label and value, and the second fills the "survey" label and value. The
 * partner defaults to the one on the TradeInManager instance and decides whether survey entries
 * are shown. onCreateViewHolder inflates a SummaryItemBinding for each row, and onBindViewHolder
 * passes the pair at that position to the holder.
 */
package com.zenvotra.tradeinsdk.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvotra.tradeinsdk.api.TradeInManager
import com.zenvotra.tradeinsdk.binding.SummaryItemBinding
import com.zenvotra.tradeinsdk.constant.Partners
import com.zenvotra.tradeinsdk.model.reviewdata.ReviewDataV5.ReviewData

class ReviewAdapter(
    private val list: List<Pair<ReviewData?, ReviewData?>>,
    val partner: Partners = TradeInManager.getInstance().partner
) : RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder>() {

    inner class ReviewViewHolder(private val itemBinding: SummaryItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * A null side hides its label and value. A non-null side shows them, with the value text
         * tinted by that entry's color.
         */
        fun bind(data: Pair<ReviewData?, ReviewData?>) {
            if (data.first != null) {
                itemBinding.actualLabel.visibility = View.VISIBLE
                itemBinding.actualValue.visibility = View.VISIBLE

                itemBinding.actualLabel.text = data.first?.label
                itemBinding.actualValue.text = data.first?.value
                // Color.parseColor accepts forms such as "#RRGGBB" and throws
                // IllegalArgumentException for strings it cannot parse.
                itemBinding.actualValue.setTextColor(Color.parseColor(data.first?.color))
            } else {
                itemBinding.actualLabel.visibility = View.GONE
                itemBinding.actualValue.visibility = View.GONE
            }


            if (data.second != null) {
                // For Partners.Chotot, a present survey entry is neither filled in nor made
                // visible, so the views keep whatever state they had.
                if (partner != Partners.Chotot) {
                    itemBinding.surveyLabel.visibility = View.VISIBLE
                    itemBinding.surveyValue.visibility = View.VISIBLE

                    itemBinding.surveyLabel.text = data.second?.label
                    itemBinding.surveyValue.text = data.second?.value
                    itemBinding.surveyValue.setTextColor(Color.parseColor(data.second?.color))
                }
            } else {
                itemBinding.surveyLabel.visibility = View.GONE
                itemBinding.surveyValue.visibility = View.GONE
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {
        // attachToParent is false because RecyclerView attaches item views itself.
        val binding = SummaryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReviewViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount() = list.size
}
