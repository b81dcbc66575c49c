package app.auction.bids.rows

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.User
import g.a.a.t_2

abstract class ExpandableBidItem : t_2<AuctionInfoHolder>() {

  lateinit var info: BidListItem.Info

  var expanded = false
  lateinit var expandCallback: (Boolean) -> Unit
  var bidCallback: ((Auction, User?) -> Unit)? = null

  protected var inflater: LayoutInflater? = null

  override fun V0(): AuctionInfoHolder {
    return AuctionInfoHolder()
  }

  fun getInflater(context: Context): LayoutInflater {
    return inflater ?: LayoutInflater.from(context).also { inflater = it }
  }

  override fun w0(parent: ViewGroup): View {
    val inflater = getInflater(parent.context)
    return inflater.inflate(y0(), parent, false)
  }

  override fun t0(viewHolder: AuctionInfoHolder) {
    super.t0(viewHolder)

    viewHolder.setOnToggle(expandCallback)
    viewHolder.setOnAuctionClick(bidCallback)
    viewHolder.setExpanded(expanded)
    viewHolder.bindInfo(info)
  }

  override fun Q0(holder: AuctionInfoHolder) {
    super.Q0(holder)

    holder.setOnToggle(null)
    holder.setOnAuctionClick(null)
    holder.setExpanded(false)
  }
}
