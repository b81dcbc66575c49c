/*
 * Fills the bid statistics row (bid count, increment and item code) from a BidInfo; the views are
 * looked up once in bindView and rewritten on every bind.
 */
package app.lot.row

import android.view.View
import android.widget.TextView
import app.attrs.ViewIds
import app.lotdetails.item.LotDetailsItem.BidInfo
import com.airbnb.epoxy.EpoxyHolder

class BidStatsHolder : EpoxyHolder() {

    private lateinit var rootView: View
    private lateinit var bidsCount: TextView
    private lateinit var bidIncrement: TextView
    private lateinit var itemCode: TextView

    override fun bindView(itemView: View) {
        bidsCount = itemView.findViewById(ViewIds.bidsCount)!!
        bidIncrement = itemView.findViewById(ViewIds.bidIncrement)!!
        itemCode = itemView.findViewById(ViewIds.itemCode)!!
        rootView = itemView
    }

    fun bind(item: BidInfo) {
        // Only -1 shows as "-"; any other count prints as its number, so 5 becomes "5" and other
        // negative values print unchanged.
        val bidsCount = when (item.bidsCount) {
            -1 -> "-"
            else -> "${item.bidsCount}"
        }
        this.bidsCount.text = bidsCount
        this.bidIncrement.text = item.bidIncrement
        this.itemCode.text = item.itemCode
    }
}
