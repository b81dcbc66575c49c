/*
 * Binds the compact livestream lot header: the lot name and the current bidder, with a small
 * avatar beside the bidder when the current user is winning. Views are looked up once in bindView,
 * and bind rewrites them each time.
 */
package app.lot.row

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.attrs.ViewIds
import app.common.util.ResourceUtils
import app.lotdetails.item.LotDetailsItem.LivestreamHeader
import com.rendarel.android.geneticssale.R
import com.airbnb.epoxy.EpoxyHolder

class LotSummaryHolder : EpoxyHolder() {

    private lateinit var lotName: TextView
    private lateinit var lotBidder: TextView

    private lateinit var rootView: View
    private var bidItem: LivestreamHeader? = null

    private val avatarPlaceholder: Drawable =
        ResourceUtils.getDrawable(R.drawable.user_avatar_place_holder_small)!!

    override fun bindView(itemView: View) {
        rootView = itemView.rootView
        lotName = itemView.findViewById(ViewIds.lotName)!!
        lotBidder = itemView.findViewById(ViewIds.lotBidder)!!
    }

    fun bind(item: LivestreamHeader) {
        bidItem = item

        val lot = item.lot

        // Throws when the header carries no lot.
        lotName.text = lot!!.name

        when (item.isCurrentUserWinner) {
            // Both branches set the drawables, so a recycled row never keeps the avatar from an
            // earlier lot.
            true -> lotBidder.setCompoundDrawablesWithIntrinsicBounds(avatarPlaceholder, null, null, null)
            false -> lotBidder.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        lotBidder.text =  item.bidder
        setViewHeight(280, lotName)
    }

    fun release() {
    }

    /**
     * Skips a height of 0 and replaces the params only when the laid-out height differs; the view
     * must sit in a ConstraintLayout, or the cast throws.
     */
    private fun setViewHeight(height: Int, view: View) {
        val p = (view.layoutParams as ConstraintLayout.LayoutParams)
        if (view.height != height && height != 0) {
            p.height = height
            view.layoutParams = p
        }
    }

}
