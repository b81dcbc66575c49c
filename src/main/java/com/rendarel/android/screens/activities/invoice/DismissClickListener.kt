/*
 * Handles the invoice dialog's cancel button. It only dismisses the dialog and starts no payment,
 * unlike ConfirmClickListener.
 */
package com.rendarel.android.screens.activities.invoice

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.rendarel.android.data.models.local.Invoice

class DismissClickListener(val invoice: Invoice, val currency: String, val checkedAmount: Float, val uncheckedAmount: Long, val dialog: AlertDialog, val activity: InvoiceDetailActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        dialog.dismiss()
    }
}
