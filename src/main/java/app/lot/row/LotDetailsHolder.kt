/*
 * Fills the lot details block from a LotInfo: market value, minimum bid, category and donor. Each
 * optional value is hidden together with its label when it is empty, so no bare label is left on
 * screen. Views are looked up once in bindView and rewritten on every bind.
 */
package app.lot.row

import android.view.View
import android.widget.TextView
import app.attrs.ViewIds
import app.lotdetails.item.LotDetailsItem.LotInfo
import com.airbnb.epoxy.EpoxyHolder

class LotDetailsHolder : EpoxyHolder() {

    private lateinit var lotMarketValue : TextView
    private lateinit var lotMinBid : TextView
    private lateinit var lotCategory : TextView
    private lateinit var lotDonor : TextView
    private lateinit var lotMarketLabel : TextView
    private lateinit var lotMinBidLabel : TextView
    private lateinit var lotDonorLabel : TextView

    override fun bindView(itemView: View) {
        lotMarketValue = itemView.findViewById(ViewIds.lotMarketValue)!!
        lotMinBid = itemView.findViewById(ViewIds.lotMinBid)!!
        lotCategory = itemView.findViewById(ViewIds.lotCategory)!!
        lotDonor = itemView.findViewById(ViewIds.lotDonor)!!

        lotMarketLabel = itemView.findViewById(ViewIds.lotMarketLabel)!!
        lotMinBidLabel = itemView.findViewById(ViewIds.lotMinBidLabel)!!
        lotDonorLabel = itemView.findViewById(ViewIds.lotDonorLabel)!!
    }

    fun bind(item : LotInfo) {
        // marketValue and minBid must not be null, because the !! throws. An empty string hides
        // both the label and the value.
        lotMarketLabel.visibility =
            if (item.marketValue!!.isEmpty()) View.GONE else View.VISIBLE
        lotMarketValue.visibility =
            if (item.marketValue!!.isEmpty()) View.GONE else View.VISIBLE
        lotMarketValue.text = item.marketValue

        lotMinBidLabel.visibility =
            if (item.minBid!!.isEmpty()) View.GONE else View.VISIBLE
        lotMinBid.visibility =
            if (item.minBid!!.isEmpty()) View.GONE else View.VISIBLE
        lotMinBid.text = item.minBid

        // Category has no label to hide, so it is written even when empty.
        lotCategory.text = item.category

        // Donor may be null: null or "" hides both the label and the value, and the text is still
        // assigned.
        lotDonorLabel.visibility =
            if (item.donor.isNullOrEmpty()) View.GONE else View.VISIBLE
        lotDonor.visibility =
            if (item.donor.isNullOrEmpty()) View.GONE else View.VISIBLE
        lotDonor.text = item.donor
    }

}
