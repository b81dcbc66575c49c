/*
 * Callback that, given whether unpaid invoices exist, shows a cancelable alert offering to pay now
 * or later. Nothing is shown when the flag is false or when InvoicesFragment.sActive is set. Each
 * call with true builds and shows a new dialog. The pay-now button goes to invoices through
 * PayNowListener, while the pay-later button only closes the dialog.
 */
package com.rendarel.android.screens.main

import app.common.util.ResourceUtils
import g.k.a.n.invoices.InvoicesFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rendarel.android.geneticssale.R

import kotlin.Unit

class UnpaidInvoiceDialog(val activity: MainActivity): (Boolean) -> Unit {
    override fun invoke(hasUnpaidInvoices: Boolean) {
        if (hasUnpaidInvoices && !InvoicesFragment.sActive) {
            val message = ResourceUtils.getString(R.string.alert_unpaid_invoices)
            val positive = ResourceUtils.getString(R.string.btn_pay_now)
            val negative: String? = ResourceUtils.getString(R.string.btn_pay_later)
            val alertBuilder = MaterialAlertDialogBuilder(activity, R.style.AlertDialogHb_Bid)
            alertBuilder.setBackground(ResourceUtils.getDrawable(R.drawable.dialog_bg_white_round_rect))
            alertBuilder.setTitle("")
            alertBuilder.setMessage(message)
            alertBuilder.setCancelable(true)
            if (null != negative) {
                alertBuilder.setNegativeButton(negative, UnpaidInvoiceDismissListener("", message, true, negative, positive, this))
            }
            alertBuilder.setPositiveButton(positive, PayNowListener("", message, true, negative, positive, this))
            alertBuilder.show()
        }
    }
}
