/*
 * Decides what a purchase tap does. A sold lot gets an informational dialog, and a lot with
 * remaining tickets gets a dialog offering to purchase more or to view tickets. Otherwise the
 * fragment binds its purchase view directly. The listeners on both buttons of the second dialog
 * receive this handler and the fragment.
 */
package app.purchase.ticket

import android.view.View
import app.common.util.LiveDataUtils
import app.common.util.ResourceUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rendarel.android.data.models.LotStatus
import com.rendarel.android.geneticssale.R

class PurchaseClickHandler(
    private val ticketF: TicketDetailsFragment
) : (View) -> Unit {

    override fun invoke(p1: View) = onClick(p1)

    fun onClick(view: View?) {
        // A null lot value counts as not sold, so control goes to the else branch, where the lot
        // value is required.
        val sold = ticketF.viewModel.lot.value?.status == LotStatus.SOLD

        if (sold) {
            val msg = ResourceUtils.getString(R.string.item_not_sold_message)
            val ok = ResourceUtils.getString(R.string.ok)
            MaterialAlertDialogBuilder(ticketF.requireContext(), R.style.AlertDialogHb_Bid).apply {
                setTitle("")
                setMessage(msg)
                setCancelable(true)
                // This dialog has an empty title, and its only button uses NoOpClickListener with
                // the same message and label.
                setPositiveButton(ok, NoOpClickListener("", msg, true, null, ok))
                create()
            }.show()
        } else {
            val lot = LiveDataUtils.requireValue(ticketF.viewModel.lot)
            val remainingTickets = ticketF.viewModel.getRemainingCount(lot)

            // Example: 3 remaining tickets are placed with the lot name into the formatted
            // message; a count of zero or less skips the dialog and binds the purchase view.
            if (remainingTickets > 0) {
                val title = ResourceUtils.getString(R.string.ticket_purchase_more)
                val msg = ResourceUtils.getFormattedString(R.string.ticket_purchase_more_message, remainingTickets, lot.name)
                val yes = ResourceUtils.getString(R.string.btn_purchase_more)
                val no = ResourceUtils.getString(R.string.btn_view_tickets)
                MaterialAlertDialogBuilder(ticketF.requireContext(), R.style.AlertDialogHb_Bid).apply {
                    setTitle(title)
                    setMessage(msg)
                    setCancelable(true)
                    // The negative button is added only when its label is non-null; the positive
                    // button is always added.
                    if (no != null) setNegativeButton(no, RetryClickListener(title, msg, true, no, yes, this@PurchaseClickHandler, ticketF))
                    setPositiveButton(yes, CheckoutClickListener(title, msg, true, no, yes, this@PurchaseClickHandler, ticketF))
                    create()
                }.show()
            } else {
                ticketF.bindPurchaseView()
            }
        }

    }

}
