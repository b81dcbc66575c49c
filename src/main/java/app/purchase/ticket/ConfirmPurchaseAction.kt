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
        ViewUtils.hideKeyboard(this.view.findViewById<EditText>(ViewIds.edit_code))
        if (fragment.callIsPurchaseValid()){
            AnalyticsTracker.sendScreen("Confirm Ticket Purchase")
            val coverFees = LiveDataUtils.requireValue(fragment.callGetViewModel().buyViewProps).isCoverFeesChecked
            val total = if (LiveDataUtils.requireValue(fragment.callGetViewModel().buyViewProps).isDiscountApplied)
                LiveDataUtils.requireValue(fragment.callGetViewModel().buyViewProps).grandTotalDiscounted
            else
                LiveDataUtils.requireValue(fragment.callGetViewModel().buyViewProps).grandTotal
            fragment.callGetViewModel().submitPurchase(
                total,
                fragment.requireView().findViewById<PurchaseView>(ViewIds.purchase_view).itemsCount,
                fragment.callGetAdapter().selectedItem,
                coverFees
            )
        } else {
            fragment.callGetViewModel().notifyInvalidPurchase()
        }
    }

}
