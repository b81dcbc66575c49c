/*
 * Draws one auction row in an Epoxy list, with the row's content inside a swipe-reveal layout. The
 * model holds the auction, the callbacks and the swipe flag; on each bind it copies them into a
 * reused holder, and it clears the callbacks again on unbind. The holder looks up its views and
 * wires clicks once in bindView, and it refreshes text, colours, image and drag lock on every
 * bind. Because the click listeners read the holder's fields when they fire, they always act on
 * the auction and callbacks set by the latest bind.
 */
package app.auctions.list.item

import android.view.ViewParent
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import app.attrs.ViewIds
import app.common.util.ImageFormat
import app.common.util.ImageLoader
import app.common.util.ImageSize
import app.common.util.ResourceUtils
import app.ui.dialog.click.ClickBinder
import app.util.AppUtils
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.rendarel.android.data.models.AuctionStatus
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.geneticssale.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class AuctionItem2() : EpoxyModelWithHolder<AuctionItem2.AuctionItemHolder>() {

    /**
     * Must be set before the model is bound, because bind passes it straight to the holder and a
     * lateinit read before assignment throws.
     */
    @set:JvmName("assignAuction")
    lateinit var auction: Auction

    var onEdit: ((Auction) -> Unit)? = null

    var onDetails: ((Auction) -> Unit)? = null

    /**
     * Only allows dragging; bind below still unlocks the row only for an assigned auction with no
     * bid purchases.
     */
    @get:JvmName("isSwipeable")
    var swipeable: Boolean = false

    override fun createNewHolder(parent: ViewParent) = AuctionItemHolder()

    /**
     * Inflates without attaching to the parent, so the RecyclerView can add the view itself.
     */
    override fun buildView(parent: ViewGroup): View
            = getInflater(parent.context).inflate(getLayout(), parent, false)

    fun getInflater(context: Context) = LayoutInflater.from(context)

    /**
     * Dropping the callbacks keeps a recycled holder from calling this model's handlers.
     */
    override fun unbind(holder: AuctionItemHolder) {
        super.unbind(holder)
        holder.clear()
    }

    /**
     * Despite its name this is a swipe-layout binder helper; when it is set, it keeps each row's
     * open or closed state keyed by the model id, so a recycled view shows the right state.
     */
    var imageLoader: com.chauthai.swipereveallayout.ViewBinderHelper? = null

    override fun bind(holder: AuctionItemHolder) {
        super.bind(holder)
        imageLoader?.bind(holder.swipeLayout, id().toString())

        // Must be set before the holder binds, because holder.bind reads it to decide the drag
        // lock.
        holder.swipeEnabled = swipeable
        holder.bind(auction)

        holder.onEdit = onEdit
        holder.onDetails = onDetails
    }

    class AuctionItemHolder : EpoxyHolder() {
        /**
         * Resolved from the theme in bindView, since the constructor has no context.
         */
        private var accentColor = 0
        /**
         * Test colour and label are read once per holder; the label is uppercased before being
         * shown.
         */
        private val testColor = ResourceUtils.getColor(R.color.cranberry)
        private val testLabel = ResourceUtils.getString(R.string.is_test_auction).uppercase()

        lateinit var swipeLayout: SwipeRevealLayout
        private lateinit var titleView: TextView
        private lateinit var dateView: TextView
        private lateinit var coverView: ImageView

        private lateinit var auction: Auction

        /**
         * Edit callback with param auction.
         */
        var onEdit: ((Auction) -> Unit)? = null

        /**
         * Details callback with param auction.
         */
        var onDetails: ((Auction) -> Unit)? = null

        /**
         * Swipe flag.
         */
        var swipeEnabled = false

        override fun bindView(view: View) {
            accentColor = ResourceUtils.getColor(
                    ResourceUtils.resolveAttr(view.context, R.attr.colorAccent)
            )

            titleView = view.findViewById(ViewIds.auction_item_title)!!
            dateView = view.findViewById(ViewIds.auction_item_date)!!
            coverView = view.findViewById(ViewIds.auction_item_cover)!!
            swipeLayout = view.findViewById(ViewIds.auction_container)!!

            // Drag starts locked; each bind decides whether to unlock it.
            swipeLayout.setLockDrag(true)

            ClickBinder.bind(swipeLayout) {
                // A tap on an open row only closes it, so the first tap after a swipe never opens
                // edit.
                if (swipeLayout.isOpened()) {
                    swipeLayout.close(true)
                } else {
                    onEdit?.invoke(auction)
                }
            }

            ClickBinder.bind(view.findViewById<LinearLayout>(ViewIds.auction_item_content)!!) {
                onDetails?.invoke(auction)
            }
        }

        fun clear() {
            onEdit = null
            onDetails = null
        }

        /**
         * Stores the auction first, because both click listeners read this field when clicked.
         */
        fun bind(auction: Auction) {
            this.auction = auction

            titleView.text = auction.name

            // The pattern gives two-digit month, day and year, then a 12-hour time with an AM or
            // PM marker.
            val startDate = AppUtils.formatDate(auction.startTimeOf(), "MM.dd.yy | hh:mm aa")

            dateView.text = startDate.formatDate(auction.isTestAuction)
            val statusColor = auction.statusColor(dateView.context)

            // Tints the start compound drawable of the date view with the status colour.
            DrawableCompat.setTint(
                    dateView.compoundDrawablesRelative.first(),
                    statusColor
            )

            ImageLoader.load(coverView, auction.imageUrl, ImageSize.MEDIUM, ImageFormat.JPG)

            // Drag unlocks only when all three hold: swipe on, user assigned, zero bid purchases;
            // for example swipeable with two purchases stays locked.
            swipeLayout.setLockDrag(!(swipeEnabled && auction.isUserAssigned() && auction.userBidPurchasesCount == 0))
        }

        /**
         * For a test auction the label is added after a space. The date part, 0 up to the date
         * length, gets the accent colour, and the rest, the space plus label, gets the test
         * colour. For a date of 20 characters, that is 0 to 20 in accent and 20 to the end in test
         * colour. For a real auction the second span is zero-length.
         */
        private fun String.formatDate(test: Boolean): SpannableString {
            val str = if (test) {
                "$this $testLabel"
            } else {
                this
            }

            val formatted = SpannableString(str)

            formatted.setSpan(ForegroundColorSpan(accentColor), 0, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            formatted.setSpan(ForegroundColorSpan(testColor), this.length, str.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            return formatted
        }

        /**
         * A null status, or any status not listed, falls to the else branch and gets the "other"
         * colour.
         */
        private fun Auction.statusColor(context: Context) = when(status) {
            AuctionStatus.OPEN -> ResourceUtils.getColor(
                    ResourceUtils.resolveAttr(context, R.attr.auctionColorStatusOpen)
            )
            AuctionStatus.CLOSED -> ResourceUtils.getColor(
                    ResourceUtils.resolveAttr(context, R.attr.auctionColorStatusClosed)
            )
            AuctionStatus.PREVIEW -> ResourceUtils.getColor(
                    ResourceUtils.resolveAttr(context, R.attr.auctionColorStatusPreview)
            )
            AuctionStatus.EXTENDED -> ResourceUtils.getColor(
                    ResourceUtils.resolveAttr(context, R.attr.auctionColorStatusExtended)
            )
            AuctionStatus.PRESALE -> ResourceUtils.getColor(
                    ResourceUtils.resolveAttr(context, R.attr.auctionColorStatusPreSale)
            )
            AuctionStatus.PAUSED -> ResourceUtils.getColor(
                    ResourceUtils.resolveAttr(context, R.attr.auctionColorStatusPaused)
            )
            else -> ResourceUtils.getColor(
                    ResourceUtils.resolveAttr(context, R.attr.auctionColorStatusOther)
            )
        }

        private fun Auction.startTimeOf(): Long {
            return if (status != AuctionStatus.PRESALE && status != AuctionStatus.PREVIEW) {
                startTime
            } else {
                startTime
            }
        }
    }
}
