/*
 * On a dialog button click, re-dispatches the retry action stored in outer's PromptRetry dialog
 * action.
 */
package app.redux.middleware

import android.content.DialogInterface

import com.rendarel.android.redux.actions.DialogAction

class RetryClickListener(
    @Suppress("UNUSED_PARAMETER") title: String,
    @Suppress("UNUSED_PARAMETER") content: String?,
    @Suppress("UNUSED_PARAMETER") cancelable: Boolean,
    @Suppress("UNUSED_PARAMETER") positive: String?,
    @Suppress("UNUSED_PARAMETER") negative: String,
    private val outer: DialogShowCoroutine,
) : DialogInterface.OnClickListener {
    /**
     * The action is read at click time. It throws ClassCastException unless dialogAction is a
     * PromptRetry, and it dispatches nothing when retry is null.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        (outer.dialogAction as DialogAction.PromptRetry).retry?.let { outer.store.dispatch(it) }
    }
}
