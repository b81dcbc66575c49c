/*
 * Holds the views of an auction header row: the auction name, a status label tinted by status, a
 * rotating toggle icon and two links that open the auction. bindView must run first to find the
 * views, load both animated icons and wire the clicks. bindInfo then fills the texts and picks the
 * icon from the expanded flag, which the owner sets before binding. Taps change no state here;
 * they only report the wanted state, or the auction and user, through the callbacks.
 */
package app.auction.bids.rows

import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import app.attrs.ViewIds
import app.auction.bids.rows.BidListItem.Info as AuctionInfo
import app.common.util.ResourceUtils
import app.common.util.ViewUtils
import app.ui.dialog.click.ClickBinder
import com.airbnb.epoxy.EpoxyHolder
import com.rendarel.android.data.models.AuctionStatus
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.User
import com.rendarel.android.geneticssale.R

class AuctionInfoHolder : EpoxyHolder() {

    lateinit var title: TextView
    lateinit var status: TextView
    lateinit var ivAuctionToggle: ImageView

    /**
     * These are two separate drawables, one per direction; updateToggle compares the image view's
     * current drawable to them by identity to tell which state is shown.
     */
    private var expandDrawable: AnimatedVectorDrawable? = null
    private var collapseDrawable: AnimatedVectorDrawable? = null

    /**
     * Receives the opposite of expanded when the toggle is tapped; the holder's own expanded flag
     * is left for the caller to update.
     */
    var onToggle: ((Boolean) -> Unit)? = null
    var onAuctionClick: ((Auction, User) -> Unit)? = null
    var expanded = false

    /**
     * Set by bindInfo and read by the go-to listener, so bindInfo must run before those views can
     * be tapped.
     */
    private lateinit var info: AuctionInfo

    override fun bindView(view: View) {
        title = view.findViewById(ViewIds.auctionTitle)!!
        status = view.findViewById(ViewIds.auctionStatus)!!
        ivAuctionToggle = view.findViewById(ViewIds.auctionToggle)!!

        expandDrawable = ResourceUtils.getDrawable(R.drawable.close_add_rotate_vector_anim) as? AnimatedVectorDrawable
        collapseDrawable = ResourceUtils.getDrawable(R.drawable.close_add_rotate_vector_anim_ccw) as? AnimatedVectorDrawable

        // Starts on the expand icon, so a first bind with expanded true shows it without
        // animating, while expanded false swaps in the collapse icon and plays it.
        ivAuctionToggle.setImageDrawable(expandDrawable)

        val goTo = View.OnClickListener {
            onAuctionClick?.invoke(info.auction!!, info.user!!)
        }

        val ticketsIndicator: ImageView = view.findViewById(ViewIds.ticketsIndicator)!!
        val goToAuction: TextView = view.findViewById(ViewIds.goToAuction)!!

        ViewUtils.underlineText(goToAuction)

        ClickBinder.bindListener(ticketsIndicator, goTo)
        ClickBinder.bindListener(goToAuction, goTo)

        ClickBinder.bind(ivAuctionToggle) {
            onToggle?.invoke(!expanded)
        }
    }

    fun bindInfo(info: AuctionInfo) {
        this.info = info

        val auction = info.auction
        title.text = auction!!.name
        // Lowercases the enum name and then capitalizes it, so OPEN shows as Open and PRESALE as
        // Presale.
        status.text = auction!!.status!!.name.lowercase().capitalize()

        val color = statusColor(auction!!.status!!, status.context)
        // Tints the start compound drawable of the status label, which is the first of its four
        // relative drawables.
        DrawableCompat.setTint(status.compoundDrawablesRelative.first(), color)
        updateToggle(expanded)
    }

    /**
     * Resolves the status's theme attribute to a color resource and then to a color; any status
     * not listed falls back to the Other attribute.
     */
    private fun statusColor(status: AuctionStatus, context: Context): Int {
        return when (status) {
            AuctionStatus.OPEN -> ResourceUtils.getColor(ResourceUtils.resolveAttr(context, R.attr.auctionColorStatusOpen))
            AuctionStatus.CLOSED -> ResourceUtils.getColor(ResourceUtils.resolveAttr(context, R.attr.auctionColorStatusClosed))
            AuctionStatus.PREVIEW -> ResourceUtils.getColor(ResourceUtils.resolveAttr(context, R.attr.auctionColorStatusPreview))
            AuctionStatus.EXTENDED -> ResourceUtils.getColor(ResourceUtils.resolveAttr(context, R.attr.auctionColorStatusExtended))
            AuctionStatus.PRESALE -> ResourceUtils.getColor(ResourceUtils.resolveAttr(context, R.attr.auctionColorStatusPreSale))
            AuctionStatus.PAUSED -> ResourceUtils.getColor(ResourceUtils.resolveAttr(context, R.attr.auctionColorStatusPaused))
            else -> ResourceUtils.getColor(ResourceUtils.resolveAttr(context, R.attr.auctionColorStatusOther))
        }
    }

    private fun updateToggle(expanded: Boolean) {
        if (expanded) {
            // The identity check keeps a rebind with an unchanged state from restarting the
            // animation; only a real change swaps the icon and plays it.
            if (ivAuctionToggle.drawable !== expandDrawable) {
                ivAuctionToggle.setImageDrawable(expandDrawable)
                expandDrawable?.invalidateSelf()
                expandDrawable?.start()
            }
        } else {
            if (ivAuctionToggle.drawable !== collapseDrawable) {
                ivAuctionToggle.setImageDrawable(collapseDrawable)
                collapseDrawable?.invalidateSelf()
                collapseDrawable?.start()
            }
        }
        ivAuctionToggle.isSelected = expanded
    }
}
