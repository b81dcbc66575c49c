/*
 * Handles clicks in the backend error dialog. It dispatches the error action's retry, if present,
 * then closes the dialog.
 */
package app.redux.middleware

import android.view.View

import androidx.appcompat.app.AlertDialog

import com.rendarel.android.redux.actions.DialogAction

class RetryAndDismissListener(
    private val alertDialog: AlertDialog,
    @Suppress("UNUSED_PARAMETER") title: String,
    @Suppress("UNUSED_PARAMETER") content: String?,
    @Suppress("UNUSED_PARAMETER") positive: String,
    @Suppress("UNUSED_PARAMETER") negative: String?,
    private val outer: DialogShowCoroutine,
) : View.OnClickListener {
    override fun onClick(v: View) {
        (outer.dialogAction as DialogAction.PromptErrorFromBackend).retry?.let { outer.store.dispatch(it) }
        // Runs after any retry dispatch. If the cast above throws, this line is not reached and
        // the dialog stays open.
        alertDialog.dismiss()
    }
}
