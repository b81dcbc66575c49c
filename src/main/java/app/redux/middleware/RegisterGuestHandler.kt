/*
 * Registers a guest as a bidder of the current auction inside a coroutine on the middleware, and
 * checks the guest in first when needed. Progress is shown around the network work. A completed
 * registration pushes a confirmation dialog, and failures go either to a dialog or to the
 * middleware's shared error handling.
 */
package app.redux.middleware

import app.common.util.CommonUtils
import app.state.AppState
import app.store2.Store
import com.rendarel.android.objects.RendarelException
import com.rendarel.android.data.models.remote.LinkGuestBidder
import com.rendarel.android.redux.actions.AuctionGuestAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import com.rendarel.android.screens.checkinguestdetails.GuestDialogFlow
import kotlinx.coroutines.launch

class RegisterGuestHandler(private val middleware: AuctionGuestMiddleware) :
    (Store<AppState>, AuctionGuestAction.Register.Data, (Any) -> Unit) -> Unit {
    override operator fun invoke(store: Store<AppState>, action: AuctionGuestAction.Register.Data, next: (Any) -> Unit) {
        // The action reaches the next link at once, before any asynchronous work starts.
        next(action)
        middleware.launch {
            val auction = store.state.mainState.auction ?: return@launch
            store.dispatch(showProgressAction)
            // A guest that is not checked in yet gets checked in before being registered as a bidder
            val isCheckedIn = if (action.guest.isCheckedin) true else {
                val response = middleware.checkInGuest(action.guest, auction.id)
                // A check-in response without data counts as a failure, so registration is
                // skipped, but progress is still hidden.
                response.data?.let {
                    store.dispatch(AuctionGuestAction.CheckIn.Success(it))
                    true
                } ?: false
            }
            if (isCheckedIn) {
                // A missing auction key is sent as an empty string.
                val key: String = auction.key ?: ""
                middleware.registerGuestBidder(action.guest, key, auction.id).withResult(
                    { store.dispatch(AuctionGuestAction.PushDialog(GuestDialogFlow.GuestRegisterComplete(it))) },
                    {
                        // Unauthorized failures stop here, with no dialog and no error handling.
                        if (!CommonUtils.isUnauthorized(it)) {
                            (it as? RendarelException)?.also {
                                // Code -124 carries a LinkGuestBidder payload and opens the
                                // UserExists dialog. Other codes, and errors that are not
                                // RendarelException, go to handleError.
                                when (it.code) {
                                    -124 -> store.dispatch(AuctionGuestAction.PushDialog(GuestDialogFlow.UserExists(action.guest, (it.payload as LinkGuestBidder))))
                                    else -> middleware.handleError(store, it, action)
                                }
                            } ?: middleware.handleError(store, it, action)
                        }
                    }
                )
            }
            store.dispatch(hideProgressAction)

        }
    }
}
