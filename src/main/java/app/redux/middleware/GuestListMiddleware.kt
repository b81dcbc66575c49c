package app.redux.middleware

import app.state.AppState
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.AuctionsRepository
import com.rendarel.android.redux.actions.AuctionGuestListAction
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
            val guest = state.guestList.guestsByQrCode[scanned.qrCode]
                ?: return@launch store.dispatch(AuctionGuestListAction.Qr.GuestNotFound)

            store.dispatch(AuctionGuestListAction.Qr.GuestFound(guest))
        }
    }

    override val handlers get() = listOf(loadGuestsMiddleware, scannedQrMiddleware)
}
