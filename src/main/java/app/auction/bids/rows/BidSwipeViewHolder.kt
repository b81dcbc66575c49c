/*
 * Holds a bid row with up to three action buttons revealed by swiping. bindView finds the views
 * once and wires the clicks, and bind stores the bid and its three actions before filling cover,
 * title, price and max-bid label and showing each button. A button tap closes the swipe layout and
 * reports the bid and that slot's action through onSwipe 400 ms later. A top-layout tap reports
 * the bid through onBidClick. The click handlers read fields that only bind sets, so bind must run
 * before any click.
 */
package app.auction.bids.rows

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.auction.bids.rows.BidListItem.BidAction as BidActionType
import app.auction.bids.rows.BidListItem.BidChild as BidListItem
import app.auction.bids.rows.BidListItem.BidStatus2 as PriceType
import app.common.util.getColor
import app.common.util.getStringRes as getString
import app.common.util.loadImage
import app.common.util.resolveAttr
import app.ui.dialog.click.bindClick
import com.airbnb.epoxy.EpoxyHolder
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.rendarel.android.data.models.BidStatus
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.geneticssale.R

class BidSwipeViewHolder : EpoxyHolder() {

    /**
     * These are the actions last set by bind for each slot, and the delayed swipe callback reads
     * them.
     */
    private lateinit var leftAction: BidActionType
    private lateinit var middleAction: BidActionType
    private lateinit var rightAction: BidActionType
    private lateinit var bid: Bid
    /**
     * These callbacks are set by the owner. While one is null, the matching click does nothing.
     */
    var onBidClick: ((Bid) -> Unit)? = null
    var onSwipe: ((Bid, BidActionType) -> Unit)? = null

    private lateinit var swipeLeft: TextView
    private lateinit var swipeMiddle: TextView
    private lateinit var swipeRight: TextView
    private lateinit var cover: ImageView
    private lateinit var title: TextView
    private lateinit var price: TextView
    private lateinit var maxBidLabel: TextView
    lateinit var swipeView: SwipeRevealLayout
    private lateinit var arrowImage: ImageView

    override fun bindView(itemView: View) {

        swipeLeft = itemView.findViewById(R.id.swipe_left)!!
        swipeMiddle = itemView.findViewById(R.id.swipe_middle)!!
        swipeRight = itemView.findViewById(R.id.swipe_right)!!
        cover = itemView.findViewById(R.id.bid_item_cover)!!
        title = itemView.findViewById(R.id.bid_item_title)!!
        price = itemView.findViewById(R.id.bid_price)!!
        maxBidLabel = itemView.findViewById(R.id.max_bid_label)!!
        swipeView = itemView.findViewById(R.id.swipe_layout)!!
        arrowImage = itemView.findViewById(R.id.info_arrow)!!

        // Only an item named exactly "Custom Donation" ignores taps. bind uses the same check to
        // hide the info arrow.
        itemView.findViewById<ConstraintLayout>(R.id.top_layout)!!.bindClick {
            if (bid.item?.name != "Custom Donation") onBidClick?.invoke(bid)
        }

        // All three buttons share this listener, which chooses by the clicked view's id. bid and
        // the actions are read when the delayed block runs, so a rebind within those 400 ms
        // reports the newer values.
        val swipeListener = View.OnClickListener {
            swipeView.close(true)
            it.postDelayed({
                when (it.id) {
                    swipeLeft.id -> onSwipe?.invoke(bid, leftAction)
                    swipeMiddle.id -> onSwipe?.invoke(bid, middleAction)
                    swipeRight.id -> onSwipe?.invoke(bid, rightAction)
                }
            }, 400)
        }

        swipeLeft.bindClick(swipeListener)
        swipeMiddle.bindClick(swipeListener)
        swipeRight.bindClick(swipeListener)
    }

    /**
     * Returns true when any element equals action. An array with no match, including an empty one,
     * gives false.
     */
    fun Array<BidActionType>.contains(action: BidActionType): Boolean {
        return firstOrNull { it == action } != null
    }

    @SuppressLint("SetTextI18n")
    fun bind(bidListItem: BidListItem) {
        // Every field of the list item must be non-null. A missing one throws here, before any
        // view or field is changed.
        val priceType = bidListItem.type!!
        val bid = bidListItem.bid!!
        val priceFormatter = bidListItem.priceFormatter!!
        val leftAction = bidListItem.leftAction!!
        val middleAction = bidListItem.middleAction!!
        val rightAction = bidListItem.rightAction!!

        this.leftAction = leftAction
        this.middleAction = middleAction
        this.rightAction = rightAction
        this.bid = bid

        cover.loadImage(bid!!.item?.imageUrl)
        // The arrow is hidden for a custom donation and shown otherwise. INVISIBLE keeps its
        // layout space.
        if (bid!!.item?.name == "Custom Donation") {
            if (arrowImage.visibility != View.INVISIBLE) arrowImage.visibility = View.INVISIBLE
        } else {
            arrowImage.visibility = View.VISIBLE
        }
        title.text = bid!!.item?.name
        // For example, a PURCHASE bid with amount 25.0 and quantity 3 shows the formatted 75.0.
        // Any other status shows 25.0.
        price.text = priceFormatter!!.format(calculatePrice(bid))

        val context = price.context
        // The text color comes from a theme attribute chosen by price type. This when has no else
        // branch, so these four cases must cover every value of the type.
        val color = when (priceType) {
            PriceType.WINNING -> getColor(context.resolveAttr(R.attr.colorWinning))
            PriceType.LOSING -> getColor(context.resolveAttr(R.attr.colorLosing))
            PriceType.PURCHASED -> getColor(context.resolveAttr(R.attr.colorPurchase))
            PriceType.TICKETS -> getColor(context.resolveAttr(R.attr.colorPrimary))
        }

        price.setTextColor(color)

        val maxBidText = bidListItem.priceFormatter!!.format(bid!!.maxAmount)
        maxBidLabel.text = maxBidText

        // The max-bid label is visible only when one of the slots holds DELETE_MAX_BID. Its text
        // is set either way, and INVISIBLE keeps its space.
        if (arrayOf(this.leftAction, this.middleAction, this.rightAction)
                        .contains(BidActionType.DELETE_MAX_BID)) {
            maxBidLabel.visibility = View.VISIBLE
        } else {
            maxBidLabel.visibility = View.INVISIBLE
        }

        showActions(leftAction!!, middleAction!!, rightAction!!)
    }

    fun showLeftAction(action: BidActionType) {
        swipeLeft.visibility = View.VISIBLE
        val text = getActionText(action)
        val swipeBackground = getSwipeBackground(action)

        swipeLeft.text = text
        swipeLeft.setBackgroundResource(swipeBackground)
    }

    fun showMiddleAction(action: BidActionType) {
        swipeMiddle.visibility = View.VISIBLE
        val text = getActionText(action)
        val swipeBackground = getSwipeBackground(action)

        swipeMiddle.text = text
        swipeMiddle.setBackgroundResource(swipeBackground)
    }

    fun showRightAction(action: BidActionType) {
        swipeRight.visibility = View.VISIBLE
        val text = getActionText(action)
        val swipeBackground = getSwipeBackground(action)

        swipeRight.text = text
        swipeRight.setBackgroundResource(swipeBackground)
    }

    /**
     * A NOP slot becomes GONE, so the remaining buttons take its room. Each call sets all three
     * buttons, so a reused holder keeps nothing from an earlier bind.
     */
    fun showActions(leftAction: BidActionType, middleAction: BidActionType, rightAction: BidActionType) {

        if (leftAction != BidActionType.NOP) {
            showLeftAction(leftAction)
        } else {
            swipeLeft.visibility = View.GONE
        }

        if (middleAction != BidActionType.NOP) {
            showMiddleAction(middleAction)
        } else {
            swipeMiddle.visibility = View.GONE
        }

        if (rightAction != BidActionType.NOP) {
            showRightAction(rightAction)
        } else {
            swipeRight.visibility = View.GONE
        }
    }

    fun calculatePrice(bid: Bid): Double {
        return if (bid.status == BidStatus.PURCHASE) {
            bid.amount * bid.quantity
        } else {
            bid.amount
        }
    }

    /**
     * An action with no listed drawable returns 0, and setBackgroundResource treats 0 as removing
     * the background.
     */
    fun getSwipeBackground(swipeAction: BidActionType): Int {
        return when (swipeAction) {
            BidActionType.NEW_MAX_BID -> R.drawable.new_max_bid_swipe_background
            BidActionType.DELETE_MAX_BID -> R.drawable.delete_bid_swipe_background
            BidActionType.BID, BidActionType.BUY_MORE -> R.drawable.bid_swipe_background
            else -> 0
        }
    }

    /**
     * An unlisted action, such as NOP, gives an empty string.
     */
    fun getActionText(action: BidActionType): String {
        return when (action) {
            BidActionType.NEW_MAX_BID -> getString(R.string.new_max_bid_swipe)
            BidActionType.DELETE_MAX_BID -> getString(R.string.delete_max_bid_swipe)
            BidActionType.BID -> getString(R.string.bid_swipe)
            BidActionType.BUY_MORE -> getString(R.string.buy_more_swipe)
            else -> ""
        }
    }
}
