/*
 * Handles a dialog button click without doing anything. Choosing that button sends no action to
 * the store and starts no navigation.
 */
package app.redux.middleware

import android.content.DialogInterface

class CancelClickListener(
    @Suppress("UNUSED_PARAMETER") title: String,
    @Suppress("UNUSED_PARAMETER") content: String?,
    @Suppress("UNUSED_PARAMETER") cancelable: Boolean,
    @Suppress("UNUSED_PARAMETER") positive: String,
    @Suppress("UNUSED_PARAMETER") negative: String,
    @Suppress("UNUSED_PARAMETER") private val outer: DialogShowCoroutine,
) : DialogInterface.OnClickListener {
    /**
     * The which argument is not checked, so every button wired to this listener behaves the same.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        // intentional no-op
    }
}
