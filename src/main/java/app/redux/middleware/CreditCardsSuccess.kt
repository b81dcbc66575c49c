package app.redux.middleware

import com.rendarel.android.data.models.local.User
import com.rendarel.android.redux.AppState
import com.rendarel.android.redux.actions.AuctionGuestAction
import app.store2.a

class CreditCardsSuccess(private val store: a<AppState>) : (User) -> Unit {
    override fun invoke(user: User) {
        user.creditCards?.let {
            store.k(AuctionGuestAction.CreditCards.List.Success(it))
        }
    }
}
