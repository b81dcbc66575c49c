/*
 * Works as a coroutine body that reads the current auction and sends the edited guest through the
 * handler's middleware. It then dispatches success, or turns the failure into a dialog, a text
 * prompt or shared error handling.
 */
package app.redux.middleware

import app.common.util.CommonUtils
import app.state.AppState
import app.store2.Store
import com.rendarel.android.data.models.remote.LinkGuestBidder
import com.rendarel.android.objects.RendarelException
import com.rendarel.android.redux.actions.AuctionGuestAction
import com.rendarel.android.redux.actions.DialogAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import com.rendarel.android.screens.checkinguestdetails.GuestDialogFlow
import kotlinx.coroutines.CoroutineScope

// Coroutine body launched by UpdateDataHandler to update the guest of the current auction
class UpdateGuestJob(
    private val handler: UpdateDataHandler,
    private val store: Store<AppState>,
    private val action: AuctionGuestAction.Update.Data
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used; all work goes through the captured store, handler and
     * action.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Without an auction, the job ends before progress is shown, so no hide is needed.
        val auction = store.state.mainState.auction ?: return
        store.dispatch(showProgressAction)
        handler.middleware.updateGuest(auction.id, action.auctionGuest).withResult({ item ->
            store.dispatch(AuctionGuestAction.Update.Success(item))
        }, { throwable ->
            if (!CommonUtils.isUnauthorized(throwable)) {
                (throwable as? RendarelException)?.also {
                    // Only failures that are not unauthorized reach this point. Code -123 opens
                    // the LinkGuest dialog with the payload cast to LinkGuestBidder, and -122
                    // shows the exception message as a prompt. Any other code, or an error that is
                    // not RendarelException, goes to handleError.
                    when (it.code) {
                        -123 -> store.dispatch(AuctionGuestAction.PushDialog(GuestDialogFlow.LinkGuest(action.auctionGuest, (it.payload as LinkGuestBidder))))
                        -122 -> store.dispatch(DialogAction.PromptTextMessage(it.message))
                        else -> handler.middleware.handleError(store, throwable, action)
                    }
                } ?: handler.middleware.handleError(store, throwable, action)
            }
        })
        // Progress is hidden after either outcome has been handled.
        store.dispatch(hideProgressAction)
    }
}
