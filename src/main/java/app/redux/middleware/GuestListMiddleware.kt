/*
 * Handles loading the guest list and checking guests in by QR code, using three handlers that feed
 * each other. A Load.Start action is passed on, and then the list is fetched from the delegated
 * AuctionsRepository in a coroutine, with progress actions around the fetch. A Scanned code is
 * looked up in the guest list already held in AppState and becomes GuestFound or GuestNotFound.
 * Those results are dispatched back through the store and reach the third handler, which opens the
 * guest's details or reports an unrecognised code.
 */
package app.redux.middleware

import app.state.AppState
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.AuctionsRepository
import com.rendarel.android.redux.actions.AuctionGuestAction
import com.rendarel.android.redux.actions.AuctionGuestListAction
import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.actions.SearchAction
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.hideProgressAction
import kotlinx.coroutines.launch

/**
 * Middleware for handling all GuestActions
 */
@Suppress("MemberVisibilityCanPrivate")
class GuestListMiddleware(private val auctionsRepository: AuctionsRepository, executors: AppExecutors) :
    BaseMiddleware<AppState>(executors), AuctionsRepository by auctionsRepository {

    private val loadGuestsMiddleware = middleware<AuctionGuestListAction.Load.Start> { store, action, next ->
        next(action)

        launch {
            // Progress is dispatched with the action's flag as given, but the hide at the end is
            // sent only when showProgress is true, so a false flag never dispatches a hide.
            store dispatch MainAction.Progress(action.showProgress)

            val auctionId = action.auctionId
            getGuestList(auctionId)
                .withResult({ items ->
                    store dispatch AuctionGuestListAction.Load.Success(items)
                }, { error ->
                    store dispatch AuctionGuestListAction.Load.Error(error)
                })
            if (action.showProgress) store dispatch hideProgressAction
        }
    }

    private val scannedQrMiddleware = middleware<AuctionGuestListAction.Qr.Scanned> { store, scanned, _ ->
        launch {
            val state = store.state
            // The lookup only sees codes already loaded into state, so a scan made before
            // Load.Success has filled guestsByQrCode ends as GuestNotFound.
            val guest = state.guestList.guestsByQrCode[scanned.qrCode]
                ?: return@launch store.dispatch(AuctionGuestListAction.Qr.GuestNotFound)

            store.dispatch(AuctionGuestListAction.Qr.GuestFound(guest))
        }
    }

    // a scanned guest opens the guest's details; an unknown code shows as a failed scan
    private val scannedGuestMiddleware = middleware<AuctionGuestListAction.Qr> { store, result, next ->
        next(result)
        when (result) {
            is AuctionGuestListAction.Qr.GuestFound -> {
                // A found guest must carry a non-null guid, because the !! throws otherwise.
                store.dispatch(AuctionGuestAction.Open(result.guest.guid!!))
                // lockMenu is set on the navigation action before it is dispatched, so the details
                // screen opens with the menu locked closed.
                store.dispatch(NavigationAction.AuctionGuestDetails.apply { lockMenu = MenuLock.LOCK_CLOSED })
            }
            AuctionGuestListAction.Qr.GuestNotFound -> store.dispatch(SearchAction.LotQrNotRecognized)
            else -> Unit
        }
    }

    override val handlers get() = listOf(loadGuestsMiddleware, scannedQrMiddleware, scannedGuestMiddleware)
}
