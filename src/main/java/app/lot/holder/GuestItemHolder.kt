/*
 * Renders one guest row with the guest's name, a completeness label with a status tint, and an
 * optional custom-form icon. bindView resolves the colors and views once and wires three taps: the
 * edit icon, the whole row and the form icon. Each tap reports the item stored by the latest
 * bindItem. bindItem recolors every part and shows or hides the form icon on each call, so a
 * recycled view never keeps the previous guest's state.
 */
package app.lot.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.attrs.ViewIds
import app.common.util.ResourceUtils
import app.lot.item.TicketItem
import app.ui.dialog.click.bindClickAction
import com.rendarel.android.geneticssale.R
import com.airbnb.epoxy.EpoxyHolder

internal class GuestItemHolder : EpoxyHolder() {

    private lateinit var userName: TextView
    private lateinit var guestInformationComplete: TextView

    private lateinit var edit: ImageView
    private lateinit var editForm: ImageView
    private lateinit var thumbStatus: ImageView

    /**
     * These colors are resolved in bindView and stay 0 until then, so bindItem depends on bindView
     * having run first.
     */
    private var completeColor = 0
    private var incompleteColor = 0

    private lateinit var guestItem: TicketItem.GuestItem

    var onEditClick: ((lot: TicketItem.GuestItem) -> Unit)? = null
    var onItemClick: ((lot: TicketItem.GuestItem) -> Unit)? = null
    var onFormClick: ((lot: TicketItem.GuestItem) -> Unit)? = null

    override fun bindView(view: View) {
        completeColor = ResourceUtils.getColor(R.color.viking)
        incompleteColor = ResourceUtils.getColor(R.color.cranberry)

        userName = view.findViewById(ViewIds.userName)!!
        guestInformationComplete = view.findViewById(ViewIds.guestInformationComplete)!!

        edit = view.findViewById(ViewIds.edit)!!
        editForm = view.findViewById(ViewIds.editForm)!!

        thumbStatus = view.findViewById(ViewIds.thumbStatus)!!
        thumbStatus.setImageResource(R.drawable.auction_status_indicator_small)

        edit.bindClickAction { onEditClick?.invoke(guestItem) }
        view.bindClickAction { onItemClick?.invoke(guestItem) }
        editForm.bindClickAction { onFormClick?.invoke(guestItem) }
    }

    fun bindItem(item: TicketItem.GuestItem) {
        guestItem = item
        if (item.guest.isCustomForm) {
            if (editForm.visibility != View.VISIBLE) editForm.visibility = View.VISIBLE
            if (item.guest.customFormIsFull) {
                // mutate() gives this icon its own drawable state, so tinting one row does not
                // recolor other views that share the same drawable.
                editForm.drawable.mutate().setTint(completeColor)
            } else {
                editForm.drawable.mutate().setTint(incompleteColor)
            }
        } else {
            if (editForm.visibility != View.GONE) editForm.visibility = View.GONE
        }
        // The label and the thumb tint follow isInformationComplete alone, independent of the
        // custom-form checks above.
        if (item.guest.isInformationComplete()) {
            thumbStatus.setColorFilter(completeColor)
            guestInformationComplete.text =
                ResourceUtils.getString(R.string.guest_information_complete)
        } else {
            thumbStatus.setColorFilter(incompleteColor)
            guestInformationComplete.text = ResourceUtils.getString(R.string.need_guest_info)
        }
        userName.text = item.guest.fullName()
    }
}
