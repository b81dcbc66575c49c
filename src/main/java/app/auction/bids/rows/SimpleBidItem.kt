package app.auction.bids.rows

import g.a.a.t_2

abstract class SimpleBidItem : t_2<AuctionInfoHolder2>() {

  var callback: ((Int) -> Unit)? = null
  lateinit var info: BidListItem.Info

  override fun V0(): AuctionInfoHolder2 {
    return AuctionInfoHolder2()
  }

  override fun t0(viewHolder: AuctionInfoHolder2) {
    super.t0(viewHolder)
    viewHolder.callback = callback
    viewHolder.bind(info)
  }

  override fun Q0(holder: AuctionInfoHolder2) {
    super.Q0(holder)
    holder.callback = null
  }
}
