/*
 * Closes the AlertDialog given at construction when the view it listens to is clicked. It
 * dispatches nothing to the store.
 */
package app.redux.middleware

import android.view.View

import androidx.appcompat.app.AlertDialog

class DismissDialogListener(
    private val alertDialog: AlertDialog,
    @Suppress("UNUSED_PARAMETER") title: String,
    @Suppress("UNUSED_PARAMETER") content: String?,
    @Suppress("UNUSED_PARAMETER") positive: String,
    @Suppress("UNUSED_PARAMETER") negative: String?,
    @Suppress("UNUSED_PARAMETER") private val outer: DialogShowCoroutine,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any view bound to this listener closes the same dialog instance.
        alertDialog.dismiss()
    }
}
