/*
 * Holds the views of a bidder info row: bindView looks up the bidder and paddle TextViews once,
 * and bindInfo then fills them from an AuctionInfo.
 */
package app.auction.bids.rows

import android.view.View
import android.widget.TextView
import app.auction.bids.rows.BidListItem.Info as AuctionInfo
import app.common.util.boldSubstring
import app.common.util.getFormattedString as formatString
import com.airbnb.epoxy.EpoxyHolder
import com.rendarel.android.geneticssale.R

class BidInfoViewHolder : EpoxyHolder() {

    lateinit var userName: TextView
    lateinit var paddleNumber: TextView
    lateinit var info: AuctionInfo

    override fun bindView(itemView: View) {
        userName = itemView.findViewById(R.id.bidder)!!
        paddleNumber = itemView.findViewById(R.id.paddle)!!
    }

    fun bindInfo(auctionInfo: AuctionInfo) {
        info = auctionInfo

        val auction = auctionInfo.auction

        // A null currentPaddleNumber shows "n/a", and the same value goes to boldSubstring so the
        // inserted text is what gets bolded. A null auction throws here.
        paddleNumber.text = formatString(R.string.paddle_number, auction!!.currentPaddleNumber ?: "n/a")
        paddleNumber.boldSubstring(auction!!.currentPaddleNumber ?: "n/a")
        userName.text = auctionInfo.user?.name
    }
}
