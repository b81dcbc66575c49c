package app.redux.middleware

import app.state.AppState
import app.store2.Store
import com.rendarel.android.redux.actions.DialogAction

/**
 * What a shown dialog's buttons and handlers need: the store to dispatch to and the
 * [DialogAction] that opened the dialog (e.g. for its retry action).
 */
class DialogShowCoroutine(val store: Store<AppState>, val dialogAction: DialogAction)
