/*
 * Submit action that asks the view model to apply the promo code typed in the panel, together with
 * the item count read from the fragment's PurchaseView.
 */
package app.purchase.ticket

import android.view.View
import android.widget.EditText
import app.attrs.ViewIds
import com.rendarel.android.ui.PurchaseView

internal class PurchaseSubmitAction(
    private val view: View,
    private val fragment: TicketDetailsFragment
) : (View) -> Unit {

    override fun invoke(p1: View) = onSubmit(p1)

    fun onSubmit(view: View?) {
        fragment.viewModel.applyDiscount(
            this.view.findViewById<EditText>(ViewIds.promoInput)!!.text.toString(),
            fragment.requireView().findViewById<PurchaseView>(ViewIds.purchaseView)!!.itemsCount
        )
    }
}
