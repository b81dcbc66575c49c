/*
 * Takes the user to the auctions screen and unlocks the menu. It dispatches a new
 * NavigationAction.Auctions with lockMenu set to UNLOCK.
 */
package app.redux.middleware

import android.content.DialogInterface

import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction

class UnlockAuctionsClickListener(
    @Suppress("UNUSED_PARAMETER") title: String,
    @Suppress("UNUSED_PARAMETER") content: String,
    @Suppress("UNUSED_PARAMETER") cancelable: Boolean,
    @Suppress("UNUSED_PARAMETER") positive: String?,
    @Suppress("UNUSED_PARAMETER") negative: String,
    private val outer: DialogShowCoroutine,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val navigationAction = NavigationAction.Auctions()
        // Set before the dispatch so the action reaches the store already carrying UNLOCK.
        navigationAction.lockMenu = MenuLock.UNLOCK
        // which is not checked, so every dialog button bound to this listener triggers this
        // navigation.
        outer.store.dispatch(navigationAction)
    }
}
