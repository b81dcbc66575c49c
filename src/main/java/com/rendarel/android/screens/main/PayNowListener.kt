/*
 * Positive-button listener for the unpaid-invoice dialog. Any click navigates to the invoices
 * screen through the host activity's view model, which it reaches via the dialog object it holds.
 * The other constructor values are only stored.
 */
package com.rendarel.android.screens.main

import android.content.DialogInterface

import com.rendarel.android.redux.actions.NavigationAction

class PayNowListener(val title: String,
                     val message: String,
                     val cancelable: Boolean,
                     val negativeText: String?,
                     val positiveText: String,
                     private val unpaidDialog: UnpaidInvoiceDialog) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            unpaidDialog.activity.viewModel.navigate(NavigationAction.Invoices())
        }
    }
