/*
 * Shows one bid-history row: bindView looks up the four text views once per inflated view, and
 * bind fills them from a LotHistoryItem each time the row is shown. The current user's own bids
 * show a localized "you" label and a small avatar in place of the bidder's name.
 */
package app.lot.row

import android.view.View
import android.widget.TextView
import app.attrs.ViewIds
import app.common.util.ResourceUtils
import app.lotdetails.item.LotDetailsItem.LotHistoryItem
import com.rendarel.android.geneticssale.R
import com.airbnb.epoxy.EpoxyHolder

class BidRowHolder : EpoxyHolder() {

    private lateinit var bidderName : TextView
    private lateinit var bidDate : TextView
    private lateinit var bidTime : TextView
    private lateinit var itemPrice : TextView

    override fun bindView(itemView: View) {
        bidderName = itemView.findViewById(ViewIds.bidderName)!!
        bidDate = itemView.findViewById(ViewIds.bidDate)!!
        bidTime = itemView.findViewById(ViewIds.bidTime)!!
        itemPrice = itemView.findViewById(ViewIds.itemPrice)!!
    }

    fun bind(item : LotHistoryItem) {
        when (item.isCurrentUser) {
            true -> bidderName.text = ResourceUtils.getString(R.string.you)
            else -> bidderName.text = item.bidderName
        }
        bidDate.text = item.bidDate
        bidTime.text = item.bidTime
        itemPrice.text = item.itemPrice
        // A resource id of 0 tells setCompoundDrawablesWithIntrinsicBounds to show no drawable, so
        // a recycled row that last showed the current user loses the avatar.
        val startDrawable =  when (item.isCurrentUser) {
            true -> R.drawable.user_avatar_place_holder_small
            else -> 0
        }
        bidderName.setCompoundDrawablesWithIntrinsicBounds(startDrawable, 0, 0, 0)
    }

}
