/*
 * Defines an Epoxy model for one auction guest row. bind hands the model's click listener and
 * guest to the ViewHolder, and unbind clears the listener so a recycled holder does not call back
 * into an old screen. The holder wires its click handler once, in bindView, and looks up the
 * current guest only when it is tapped.
 */
package guestlist.item

import android.annotation.SuppressLint
import app.attrs.ViewIds
import app.ui.dialog.click.bind
import com.rendarel.android.data.models.local.AuctionGuest
import com.airbnb.epoxy.EpoxyModelWithHolder as BaseItem
import com.airbnb.epoxy.EpoxyHolder as BaseViewHolder
import android.view.View
import android.widget.TextView

abstract class GuestItem : BaseItem<GuestItem.ViewHolder>() {

    /**
     * This must be set before Epoxy calls bind, because bindGuest reads it and an unset lateinit
     * throws.
     */
    lateinit var guestItem: AuctionGuest
    var clickListener: ((AuctionGuest) -> Unit)? = null

    override fun bind(viewHolder: ViewHolder) {
        super.bind(viewHolder)
        viewHolder.clickListener = clickListener
        viewHolder.bindGuest(guestItem)
    }

    override fun unbind(viewHolder: ViewHolder) {
        super.unbind(viewHolder)
        // Only the listener is cleared; the guest field stays until the next bindGuest overwrites
        // it.
        viewHolder.clickListener = null
    }

    class ViewHolder : BaseViewHolder() {

        private lateinit var guestNameView: TextView
        private lateinit var guestStatusView: TextView
        private lateinit var guestPaddleNumberView: TextView

        private lateinit var guest: com.rendarel.android.data.models.local.AuctionGuest
        var clickListener: ((AuctionGuest) -> Unit)? = null

        override fun bindView(view: View) {
            guestNameView = view.findViewById<TextView>(ViewIds.guestName)!!
            guestStatusView = view.findViewById<TextView>(ViewIds.guestStatus)!!
            guestPaddleNumberView = view.findViewById<TextView>(ViewIds.guestPaddleNumber)!!

            // The lambda reads clickListener and guest at tap time, so this one handler serves
            // every guest later bound to the holder.
            view.bind { clickListener?.invoke(guest) }
        }

        @SuppressLint("SetTextI18n")
        fun bindGuest(guest: com.rendarel.android.data.models.local.AuctionGuest) {
            this.guest = guest
            // A checked-in guest gets a check mark after the full name, with a space between them.
            guestNameView.text = if (guest.isCheckedin) "${guest.fullName()} \u2714"
            else guest.fullName()
            guestStatusView.text = guest.guestStatus
            // A paddleId of 0 gives empty text, and any other value, e.g. 42, shows as "#42".
            // Setting empty text also clears a number left over from a recycled row.
            guestPaddleNumberView.text =
                if (guest.paddleId != 0) "#${guest.paddleId}"
                else ""
        }
    }
}
