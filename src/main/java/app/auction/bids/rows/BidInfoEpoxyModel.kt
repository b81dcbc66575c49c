/*
 * Epoxy model for an auction info row. buildView inflates defaultLayout through a cached
 * LayoutInflater, createNewHolder supplies a new BidInfoViewHolder, and bind passes info to it, so
 * info must be set before bind.
 */
package app.auction.bids.rows

import android.view.ViewParent
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.auction.bids.rows.BidListItem.Info as AuctionInfo
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class BidInfoEpoxyModel : EpoxyModelWithHolder<BidInfoViewHolder>() {

    lateinit var info: AuctionInfo

    override fun bind(holder: BidInfoViewHolder) {
        super.bind(holder)
        holder.bindInfo(info)
    }

    override fun createNewHolder(parent: ViewParent): BidInfoViewHolder {
        return BidInfoViewHolder()
    }

    private var inflater: LayoutInflater? = null

    fun getInflater(parent: Context): LayoutInflater {
        // The inflater from the first context passed is reused on every later call, even if a
        // different context is passed.
        return inflater ?: LayoutInflater.from(parent).also { inflater = it }
    }

    override fun buildView(parent: ViewGroup): View {
        return getInflater(parent.context).inflate(defaultLayout, parent, false)
    }
}
