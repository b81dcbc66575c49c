package app.redux.middleware

import com.rendarel.android.redux.AppState
import com.rendarel.android.redux.actions.AuctionGuestAction
import app.store2.a

class CreditCardsError(
        private val middleware: AuctionGuestMiddleware,
        private val store: a<AppState>,
        private val data: AuctionGuestAction.CreditCards.List.Load
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        middleware.handleError(store, error, data)
    }
}
