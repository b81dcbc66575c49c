/*
 * Epoxy model for an expandable auction row that uses AuctionInfoHolder. It creates its own view
 * with a cached LayoutInflater. On bind it gives the holder its callbacks, the expanded flag and
 * the Info, and on unbind it clears them. info and expandCallback are lateinit, so both must be
 * set before the first bind.
 */
package app.auction.bids.rows

import android.view.ViewParent
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.User
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class ExpandableBidItem : EpoxyModelWithHolder<AuctionInfoHolder>() {

  lateinit var info: BidListItem.Info

  /**
   * The getter gets the JVM name isExpanded instead of getExpanded.
   */
  @get:JvmName("isExpanded")
  var expanded = false
  lateinit var expandCallback: (Boolean) -> Unit
  var bidCallback: ((Auction, User?) -> Unit)? = null

  protected var inflater: LayoutInflater? = null

  override fun createNewHolder(parent: ViewParent): AuctionInfoHolder {
    return AuctionInfoHolder()
  }

  fun getInflater(context: Context): LayoutInflater {
    // The first call caches the inflater, and later calls reuse it even if they pass a different
    // context.
    return inflater ?: LayoutInflater.from(context).also { inflater = it }
  }

  override fun buildView(parent: ViewGroup): View {
    val inflater = getInflater(parent.context)
    return inflater.inflate(getLayout(), parent, false)
  }

  override fun bind(viewHolder: AuctionInfoHolder) {
    super.bind(viewHolder)

    viewHolder.onToggle = expandCallback
    viewHolder.onAuctionClick = bidCallback
    viewHolder.expanded = expanded
    viewHolder.bindInfo(info)
  }

  /**
   * Resets the holder so that a recycled view keeps no callbacks or expanded state from its last
   * item.
   */
  override fun unbind(holder: AuctionInfoHolder) {
    super.unbind(holder)

    holder.onToggle = null
    holder.onAuctionClick = null
    holder.expanded = false
  }
}
