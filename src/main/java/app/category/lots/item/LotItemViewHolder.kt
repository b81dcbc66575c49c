/*
 * Binds a LotItem to one list row. bindView caches the row's child views and theme colors once,
 * then bind fills in the image, name, price and item code, styles the row by the lot's local
 * status and sets the bidder line. Each show method restyles the shared status badge, overlay and
 * text colors, because a recycled holder still carries the previous lot's look. Row clicks report
 * the last bound Lot to lotClickListener.
 */
package app.category.lots.item

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.attrs.ViewIds
import app.common.util.ImageSize
import app.common.util.getColor
import app.common.util.getStringRes as getString
import app.common.util.getFormattedString as getStringFormat
import app.common.util.loadResource as loadDrawable
import app.common.util.loadImage
import app.common.util.resolveThemeAttribute as resolveAttr
import app.ui.dialog.click.bindClick
import com.rendarel.android.data.models.LocalLotStatus
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.data.models.localStatus
import com.rendarel.android.geneticssale.R
import com.airbnb.epoxy.EpoxyHolder as BaseItemHolder

class LotItemViewHolder : BaseItemHolder() {

    /**
     * Colors and strings are resolved when the holder is created, and bindView later replaces the
     * three var colors with theme attribute values.
     */
    private var buyNowTint = getColor(R.color.cranberry)
    private val buyNowText = getString(R.string.buy_now)
    private val nameTextColor = getColor(R.color.juniper)
    private var priceTextColor = getColor(R.color.green_smoke)
    private var accentColor = getColor(R.color.accentColor)
    private val overlayTransparent = getColor(R.color.viking_transparent)
    private val liveAuctionText = getString(R.string.live_auction)
    private val mutedColor = getColor(R.color.bermuda_gray)
    private val mutedOverlayColor = getColor(R.color.regent_gray_transparent)
    private val soldOutText = getString(R.string.item_sold_out)
    private val eventOnlyText = getString(R.string.event_only)
    private val noBidsText = getString(R.string.no_bids)

    override fun bindView(view: View) {
        // Theme attributes override the resource defaults, so the price, buy-now and accent colors
        // follow the current theme.
        priceTextColor = getColor(view.context.resolveAttr(R.attr.colorLotPrice))
        buyNowTint = getColor(view.context.resolveAttr(R.attr.actionBuyNowButtonTintColor))
        accentColor = getColor(view.context.resolveAttr(com.stripe.android.R.attr.colorPrimary))

        // Each view id must exist in the row layout, or the !! throws here.
        lotCover = view.findViewById(ViewIds.lotCover)!!
        lotOverlay = view.findViewById(ViewIds.lotOverlay)!!
        bidWinner = view.findViewById(ViewIds.bidWinner)!!
        lotStatus = view.findViewById(ViewIds.lotStatus)!!
        lotName = view.findViewById(ViewIds.lotName)!!
        lotPrice = view.findViewById(ViewIds.lotPrice)!!
        lotNumber = view.findViewById(ViewIds.lotNumber)!!
        // The click reads lotItem at tap time, so it reports whichever lot was bound last. bind
        // must have run first because lotItem is lateinit, and a null listener makes the click do
        // nothing.
        view.bindClick {
            lotClickListener?.invoke(lotItem.lot)
        }
    }

    var lotClickListener: ((Lot) -> Unit)? = null

    private lateinit var lotItem: LotItem
    private lateinit var lotCover: ImageView
    private lateinit var lotOverlay: ImageView
    private lateinit var bidWinner: TextView
    private lateinit var lotStatus: TextView
    private lateinit var lotName: TextView
    private lateinit var lotPrice: TextView
    private lateinit var lotNumber: TextView


    @SuppressLint("SetTextI18n")
    fun bind(lotItem: LotItem) {
        // Stored for the click handler and for showBuyNow, which reads its formatter and
        // buyNowPrice.
        this.lotItem = lotItem
        with(lotItem.lot) {

            lotCover.loadImage(imageUrl, ImageSize.BIG)
            lotName.text = name
            lotPrice.text = lotItem.priceFormatter.format(currentPrice)
            lotNumber.text = getStringFormat(R.string.item, itemCode)

            val status = localStatus()
            // Picks the row style: the three sold statuses share one look, and BAD_TYPE falls back
            // to the bidding look.
            when (status) {
                LocalLotStatus.FOR_SALE -> {
                    showForSale()
                }
                LocalLotStatus.BUY_NOW_SOLD, LocalLotStatus.REGULAR_SOLD,
                LocalLotStatus.FOR_SALE_SOLD -> {
                    showSold()
                }
                LocalLotStatus.REGULAR_BID -> {
                    showBidding()
                }
                LocalLotStatus.NOT_ONLINE, LocalLotStatus.NOT_PROMOTED_LIVE -> {
                    showNotOnline()
                }

                LocalLotStatus.BUY_NOW -> {
                    showBuyNow()
                }
                LocalLotStatus.EVENT_ITEM_ONLY -> {
                    showEventOnly()
                }
                LocalLotStatus.BAD_TYPE -> {
                    showBidding()
                }
            }

            // A null or empty winner name shows the no-bids text instead.
            val bidderName = winningBidderName.takeIf { !it.isNullOrEmpty() } ?: noBidsText
            // For-sale rows show stock instead of a bidder: the remaining inventory when limited,
            // otherwise the unlimited-quantity text.
            if (status == LocalLotStatus.FOR_SALE) {
                if (hasLimitedInventory()) {
                    bidWinner.text = getStringFormat(
                            R.string.quantity_remaining,
                            (if (hasLimitedInventory()) inventoryRemaining.toString()
                            else null) ?: "~"
                    )
                } else {
                    bidWinner.text = getString(R.string.unlimited_quantity)
                }
            } else {
                // When the viewer is the winner, the line reads the "you" text with a small avatar
                // at its end. Otherwise the drawable is cleared, so a recycled row does not keep
                // another lot's avatar. This runs after the status method, so it settles the
                // drawable for every status except FOR_SALE.
                if (winnerId == lotItem.userId) {
                    bidWinner.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.user_avatar_place_holder_small,
                            0
                    )
                    bidWinner.text = getString(
                            R.string.you
                    )
                } else {
                    bidWinner.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            0,
                            0
                    )
                    bidWinner.text = bidderName
                }
            }
        }
    }

    /**
     * The badge shows the buy-now label followed by buyNowPrice run through the row's price
     * formatter, over the gradient overlay.
     */
    @SuppressLint("SetTextI18n")
    private fun showBuyNow() {
        lotName.setTextColor(nameTextColor)
        lotPrice.setTextColor(priceTextColor)
        lotStatus.visibility = View.VISIBLE
        lotStatus.setBackgroundColor(buyNowTint)
        lotOverlay.loadDrawable(R.drawable.gradient)
        bidWinner.visibility = View.VISIBLE
        lotOverlay.visibility = View.VISIBLE

        bidWinner.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            0,
            0
        )
        lotStatus.text = "$buyNowText ${lotItem.priceFormatter.format(lotItem.lot.buyNowPrice)}"
    }

    /**
     * Default look: no badge, normal text colors, a gradient overlay and a visible bidder line.
     */
    private fun showBidding() {
        lotName.setTextColor(
                nameTextColor
        )
        lotPrice.setTextColor(
                priceTextColor
        )
        lotStatus.visibility = View.GONE
        lotStatus.setBackgroundColor(Color.TRANSPARENT)
        bidWinner.visibility = View.VISIBLE
        lotOverlay.visibility = View.VISIBLE
        lotOverlay.loadDrawable(R.drawable.gradient)
    }

    /**
     * Greys the row out with a muted overlay and badge and hides the bidder line.
     */
    private fun showEventOnly() {
        lotOverlay.setImageDrawable(ColorDrawable(mutedOverlayColor))
        lotStatus.visibility = View.VISIBLE
        lotStatus.setBackgroundColor(mutedColor)
        lotStatus.text = eventOnlyText
        lotName.setTextColor(mutedColor)
        lotPrice.setTextColor(mutedColor)
        bidWinner.visibility = View.GONE
    }

    /**
     * Same as bidding, but it also clears the bidder line's drawable, which bind leaves untouched
     * for for-sale lots.
     */
    private fun showForSale() {
        showBidding()
        bidWinner.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    /**
     * Marks the row with the accent-colored live-auction badge over a translucent overlay and
     * hides the bidder line.
     */
    private fun showNotOnline() {
        lotName.setTextColor(nameTextColor)
        lotStatus.visibility = View.VISIBLE
        lotPrice.setTextColor(priceTextColor)


        lotStatus.setBackgroundColor(accentColor)
        lotStatus.text = liveAuctionText

        bidWinner.visibility = View.GONE
        lotOverlay.setImageDrawable(ColorDrawable(overlayTransparent))
    }

    /**
     * Muted sold-out badge and text colors. The bidder line is hidden, so the winner text set in
     * bind is not shown.
     */
    private fun showSold() {
        lotOverlay.visibility = View.VISIBLE
        lotOverlay.setImageDrawable(ColorDrawable(mutedOverlayColor))
        lotStatus.visibility = View.VISIBLE
        lotStatus.setBackgroundColor(mutedColor)
        lotStatus.text = soldOutText

        lotName.setTextColor(mutedColor)
        lotPrice.setTextColor(mutedColor)

        bidWinner.visibility = View.GONE
    }
}
