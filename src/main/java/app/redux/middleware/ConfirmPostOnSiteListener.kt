/*
 * Dialog click listener that dispatches MainAction.PostOnSite(true) on any click, ignoring which
 * dialog or button raised it.
 */
package app.redux.middleware

import app.store2.Store
import android.content.DialogInterface
import app.state.AppState
import com.rendarel.android.redux.actions.MainAction

class ConfirmPostOnSiteListener(
    private val title: String,
    private val message: String,
    private val cancelable: Boolean,
    private val positiveLabel: String,
    private val negativeLabel: String,
    private val store: Store<AppState>,
    private val otherStore: Store<AppState>
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Dispatches to otherStore, not store; the title, labels and cancelable flag held by the
        // constructor play no part in the click.
        otherStore.dispatch(MainAction.PostOnSite(true))
    }

}
