/*
 * Handles the confirm button of the invoice payment dialog. It closes the dialog, then asks the
 * activity to pay and passes whether the card fee should be covered.
 */
package com.rendarel.android.screens.activities.invoice

import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import com.rendarel.android.data.models.local.Invoice
import app.attrs.ViewIds
import com.rendarel.android.geneticssale.R

class ConfirmClickListener(val contentView: View, val invoice: Invoice, val currency: String, val checkedAmount: Float, val uncheckedAmount: Long, val dialog: AlertDialog, val activity: InvoiceDetailActivity) : (View) -> Unit {

    override fun invoke(view: View) {

        // The dialog is dismissed first, so it closes even when activity.invoice is null and no
        // payment starts.
        dialog.dismiss()

        // The fee is covered only when the prompt is enabled and the box is checked
        val invoice = activity.invoice
        // This reads the activity's current invoice, not the invoice given to the constructor.
        if (invoice != null) {
            val promptPaymentFee = invoice.enablePromptPurchaseCoverCC && contentView.findViewById<CheckBox>(ViewIds.coverFeeCheckBox)!!.isChecked
            activity.payInvoice(promptPaymentFee)
        }
    }
}
