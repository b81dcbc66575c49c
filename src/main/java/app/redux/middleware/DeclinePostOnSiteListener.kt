package app.redux.middleware

import android.content.DialogInterface
import app.redux.AppState
import com.rendarel.android.redux.actions.MainAction

class DeclinePostOnSiteListener(
    private val title: String,
    private val message: String,
    private val cancelable: Boolean,
    private val positiveLabel: String,
    private val negativeLabel: String,
    private val store: v.a.b.a<AppState>,
    private val otherStore: v.a.b.a<AppState>,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        store.k(MainAction.PostOnSite(false))
    }

}
