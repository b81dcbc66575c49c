/*
 * Holds the views of a bid group header: a status title, the item count, the total price colored
 * by status, and an expand toggle. bindView finds the views, loads the two animated icons and
 * makes the whole row clickable. bindItem then fills the texts and uses the expanded flag, set
 * beforehand, to pick the icon and a white or transparent background. A tap reports the opposite
 * of expanded together with the item's status and leaves any state change to the caller.
 */
package app.auction.bids.rows

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.attrs.ViewIds
import app.auction.bids.rows.BidListItem.BidHeader as BidItem
import app.auction.bids.rows.BidListItem.BidStatus2 as BidStatus
import app.common.util.ResourceUtils
import app.ui.dialog.click.ClickBinder
import com.airbnb.epoxy.EpoxyHolder
import com.rendarel.android.geneticssale.R

class BidRowHolder : EpoxyHolder() {
    lateinit var title: TextView
    lateinit var bidsCount: TextView
    lateinit var totalPrice: TextView
    lateinit var expandToggle: ImageView

    private lateinit var itemRoot: View
    var onClick: ((Boolean, BidStatus) -> Unit)? = null
    var expanded = false

    /**
     * Set by bindItem and read by the row's click listener, so bindItem must run before the row
     * can be tapped.
     */
    private lateinit var item: BidItem

    private var expandDrawable: AnimatedVectorDrawable? = null
    private var collapseDrawable: AnimatedVectorDrawable? = null

    override fun bindView(view: View) {
        itemRoot = view
        title = view.findViewById(ViewIds.myBidTitle)!!
        bidsCount = view.findViewById(ViewIds.myBidCount)!!
        totalPrice = view.findViewById(ViewIds.myBidTotal)!!
        expandToggle = view.findViewById(ViewIds.myBidToggle)!!

        ClickBinder.bind(view) {
            onClick?.invoke(!expanded, item.status!!)
        }

        expandDrawable = ResourceUtils.getDrawable(R.drawable.close_add_rotate_vector_anim) as? AnimatedVectorDrawable
        collapseDrawable = ResourceUtils.getDrawable(R.drawable.close_add_rotate_vector_anim_ccw) as? AnimatedVectorDrawable

        expandToggle.setImageDrawable(expandDrawable)
    }

    /**
     * Property initializers run when the holder is constructed, so this color is looked up once
     * per holder, before bindView.
     */
    private val whiteColor = ResourceUtils.getColor(R.color.anti_flash_white)
    /**
     * Zero as an ARGB color is fully transparent; collapsed rows use it.
     */
    private val transparentColor = 0

    @SuppressLint("SetTextI18n")
    fun bindItem(item: BidItem) {
        this.item = item
        // The when has no else branch, so a new status value needs a branch here and in
        // statusColor before this compiles.
        val titleText: String = when (item.status!!) {
            BidStatus.WINNING -> ResourceUtils.getString(R.string.dashboard_winning)
            BidStatus.LOSING -> ResourceUtils.getString(R.string.dashboard_losing)
            BidStatus.PURCHASED -> ResourceUtils.getString(R.string.dashboard_purchased)
            BidStatus.TICKETS -> ResourceUtils.getString(R.string.buy_view_tickets)
        }
        title.text = titleText
        bidsCount.text = ResourceUtils.formatString(R.string.dashboard_items, item.count)
        totalPrice.text = item.totalPrice
        totalPrice.setTextColor(statusColor(item.status!!, totalPrice.context))

        updateExpanded(expanded)

        itemRoot.setBackgroundColor(if (expanded) whiteColor else transparentColor)
    }

    private fun statusColor(status: BidStatus, context: Context): Int {
        return when (status) {
            BidStatus.WINNING -> ResourceUtils.getColor(ResourceUtils.resolveAttr(context, R.attr.colorWinning))
            BidStatus.LOSING -> ResourceUtils.getColor(ResourceUtils.resolveAttr(context, R.attr.colorLosing))
            BidStatus.PURCHASED -> ResourceUtils.getColor(ResourceUtils.resolveAttr(context, R.attr.colorPurchase))
            // Tickets use the primary color attribute from the Stripe library's resources rather
            // than an app attribute.
            BidStatus.TICKETS -> ResourceUtils.getColor(ResourceUtils.resolveAttr(context, com.stripe.android.R.attr.colorPrimary))
        }
    }

    private fun updateExpanded(expanded: Boolean) {
        if (expanded) {
            // Comparing by identity stops the animation from replaying when the row is rebound
            // without a state change. The row starts on the expand icon, so a first bind while
            // expanded shows that icon without animating.
            if (expandToggle.drawable !== expandDrawable) {
                expandToggle.setImageDrawable(expandDrawable)
                expandDrawable?.invalidateSelf()
                expandDrawable?.start()
            }
        } else {
            if (expandToggle.drawable !== collapseDrawable) {
                expandToggle.setImageDrawable(collapseDrawable)
                collapseDrawable?.invalidateSelf()
                collapseDrawable?.start()
            }
        }
        // Selection is set on the whole row here, not on the toggle icon.
        itemRoot.isSelected = expanded
    }
}
