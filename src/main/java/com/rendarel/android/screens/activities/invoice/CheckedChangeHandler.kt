/*
 * Listens to the fee checkbox in an invoice payment dialog. Each toggle rewrites the dialog's
 * amount text through the activity's formatCurrency.
 */
package com.rendarel.android.screens.activities.invoice

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.rendarel.android.data.models.local.Invoice
import app.attrs.ViewIds
import com.rendarel.android.geneticssale.R

// Shows the total for the checked or unchecked state
class CheckedChangeHandler(val contentView: View, val invoice: Invoice, val currency: String, val checkedAmount: Float, val uncheckedAmount: Long, val dialog: AlertDialog, val activity: InvoiceDetailActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        contentView.findViewById<TextView>(ViewIds.dialogAmountText)!!.text = if (isChecked) {
            activity.formatCurrency(currency, checkedAmount)
        } else activity.formatCurrency(currency, uncheckedAmount.toFloat())
    }
}
