/*
 * Exposes the card-saving status from the main store as LiveData and dispatches actions to save a
 * Stripe card, clear that status and initialize the Stripe API key.
 */
package app.ui.payment

import androidx.lifecycle.LiveData
import app.common.util.map
import app.common.util.nonNull
import app.state.AppState
import app.state2.CreditCardState
import app.base.ui.BaseViewModel
import com.rendarel.android.redux.actions.PaymentAction
import com.rendarel.android.redux.store.MainStore
import com.stripe.android.model.Card

class PaymentViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

  /**
   * Applies nonNull before each map and after the last, so observers receive the save-card status
   * only when one is present.
   */
  val saveCardState: LiveData<CreditCardState> =
    getLiveData()
        .nonNull()
        .map { it.mainState }
        .nonNull()
        .map { it.saveCardStatusState }.nonNull()

  // With no auction open, the signed-in user's (the organization's) gateway applies.
  fun getAuctionGatewayId(): Int = state.mainState.auction?.gatewayId ?: state.mainState.user?.gatewayId ?: 1

  /**
   * Sends the token and the card together in one start action.
   */
  fun saveCard(card: Card, stripeToken: String) {
    store.dispatch(PaymentAction.SaveCard.Start(stripeToken, card))
  }

  fun clearSaveCardState() = store.dispatch(PaymentAction.ClearSaveCardState)

  fun initializeStripeApiKey() = store.dispatch(PaymentAction.InitializeStripeApiKey.Start)
}
