/*
 * Click handler for the confirm button that first hides the promo-code keyboard. If the fragment
 * reports the purchase as valid, it sends a screen analytics event and submits the purchase
 * through the fragment's view model. Otherwise it asks the view model to report an invalid
 * purchase.
 */
package app.purchase.ticket

import android.view.View
import android.widget.EditText
import app.attrs.ViewIds
import app.common.util.LiveDataUtils
import app.common.util.ViewUtils
import app.util.AnalyticsTracker
import com.rendarel.android.ui.PurchaseView

internal class ConfirmPurchaseAction(
    private val view: View,
    private val fragment: TicketDetailsFragment
) : (View) -> Unit {

    override fun invoke(p1: View) = onConfirm(p1)

    fun onConfirm(view: View?) {
        ViewUtils.hideKeyboard(this.view.findViewById<EditText>(ViewIds.promoInput)!!)
        if (fragment.isPurchaseValid()){
            AnalyticsTracker.sendScreen("Confirm Ticket Purchase")
            val coverFees = LiveDataUtils.requireValue(fragment.viewModel.priceState).coverFeesChecked
            // Charges the discounted grand total only when a discount was applied; otherwise it
            // charges the plain grand total.
            val total = if (LiveDataUtils.requireValue(fragment.viewModel.priceState).discountApplied)
                LiveDataUtils.requireValue(fragment.viewModel.priceState).grandTotalDiscounted
            else
                LiveDataUtils.requireValue(fragment.viewModel.priceState).grandTotal
            // The item count comes from the PurchaseView in the fragment's root view, and a null
            // selected adapter item throws here.
            fragment.viewModel.buyTicket(
                total,
                fragment.requireView().findViewById<PurchaseView>(ViewIds.purchaseView)!!.itemsCount,
                fragment.adapter.selectedItem!!,
                coverFees
            )
        } else {
            fragment.viewModel.notifyInvalidPurchase()
        }
    }

}
