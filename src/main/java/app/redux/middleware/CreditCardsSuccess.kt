/*
 * Callback for a loaded user that dispatches the user's credit cards as a list Success action; a
 * null card list dispatches nothing.
 */
package app.redux.middleware

import com.rendarel.android.data.models.local.User
import app.state.AppState
import com.rendarel.android.redux.actions.AuctionGuestAction
import app.store2.Store

class CreditCardsSuccess(private val store: Store<AppState>) : (User) -> Unit {
    override fun invoke(user: User) {
        user.creditCards?.let {
            store.dispatch(AuctionGuestAction.CreditCards.List.Success(it))
        }
    }
}
