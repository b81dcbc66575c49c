/*
 * Dialog button listener that, for any button pressed, calls reload on the fragment's view model
 * so the ticket screen's data is requested again.
 */
package app.purchase.ticket

import android.content.DialogInterface

class RetryClickListener(
    val title: String,
    val message: String,
    val cancelable: Boolean,
    val positiveLabel: String,
    val negativeLabel: String,
    val handler: PurchaseClickHandler,
    val fragment: TicketDetailsFragment,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?,
        which: Int) {
        fragment.viewModel.reload()
    }
}
