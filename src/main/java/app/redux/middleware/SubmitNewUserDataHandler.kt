/*
 * Submits edited profile fields. The Start action is passed down the chain first. Then, in the
 * middleware's scope, a progress flag is shown and the fields are sent through updateUser. Success
 * or failure actions are dispatched before the progress flag is cleared.
 */
package app.redux.middleware

import app.common.util.ResourceUtils
import app.state.AppState
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.ProfileAction
import kotlinx.coroutines.launch
import app.store2.Store

class SubmitNewUserDataHandler(private val middleware: ProfileMiddleware) :
    (Store<AppState>, ProfileAction.Update.SubmitNewUserData.Start, (Any) -> Unit) -> Unit {
    override fun invoke(
        store: Store<AppState>,
        action: ProfileAction.Update.SubmitNewUserData.Start,
        chain: (Any) -> Unit
    ) {
        runSubmit(store, action, chain)
    }
    private fun runSubmit(
        store: Store<AppState>,
        action: ProfileAction.Update.SubmitNewUserData.Start,
        chain: (Any) -> Unit
    ) {
        // Forwarding before launching lets the rest of the chain see Start ahead of any action
        // dispatched from the coroutine.
        chain(action)
        middleware.launch {
            store.dispatch(MainAction.Progress(true))
            val req = action.paramsToUpdate
            middleware.updateUser(req)
                .withResult({
                    userData ->
                    store.dispatch(ProfileAction.UserChangedProperty.RemoveAllCandidates)
                    store.dispatch(ProfileAction.Update.SubmitNewUserData.Success(userData))
                    middleware.showToast(R.string.profile_updated)
                }, {
                    middleware.handleError(store, it, action)
                    // When the error has no message, the generic unknown-error string is used
                    // instead.
                    store.dispatch(ProfileAction.Update.SubmitNewUserData.Failed(it.message ?: ResourceUtils.getString(R.string.unknown_error)))
                })
            store.dispatch(MainAction.Progress(false))
        }
    }
}
