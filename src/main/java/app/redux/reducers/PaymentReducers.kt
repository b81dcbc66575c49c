/*
 * Reduces payment actions into AppState: storing the Stripe API key, tracking the progress of
 * saving a card, and resetting that progress. Three typed reducers each handle one action class,
 * subclasses included through subtypeMatch. They are folded with combineReducers into one reducer
 * that accepts any action.
 */
package app.redux.reducers

import app.state.AppState
import app.state2.CreditCardState
import com.rendarel.android.redux.actions.PaymentAction.ClearSaveCardState
import com.rendarel.android.redux.actions.PaymentAction.InitializeStripeApiKey
import com.rendarel.android.redux.actions.PaymentAction.SaveCard
import app.store2.combineReducers
import redux.core.TypedReducer

object PaymentReducers {

val initStripeKeyReducer: TypedReducer<AppState, InitializeStripeApiKey.Success> =
    TypedReducer<AppState, InitializeStripeApiKey.Success>(
        subtypeMatch = true,
        actionClass = InitializeStripeApiKey.Success::class
    ) { state, key ->
        state.copy(
            mainState = state.mainState.copy(
                stripeApiKey = key.key
            )
        )
    }

val saveCardReducer: TypedReducer<AppState, SaveCard> =
    TypedReducer<AppState, SaveCard>(
        subtypeMatch = true,
        actionClass = SaveCard::class
    ) { state, saveCardState ->
        var newProfileState = state.profileState

        // Each SaveCard phase maps to a CreditCardState carrying the task id, so the status can be
        // tied to the request that produced it.
        val creditCardStateResult = when (saveCardState) {
            is SaveCard.Start -> {
                CreditCardState.Error(saveCardState.taskId)
            }
            is SaveCard.Success -> {
                // The saved card is added to the profile's card list only when paddleNumber is 0.
                // Otherwise only the status is set.
                if (saveCardState.paddleNumber == 0) {
                    val newList = newProfileState.creditCards.toMutableList().also {
                        it.add(saveCardState.creditCard)
                    }
                    newProfileState = newProfileState.copy(creditCards = newList)
                }
                CreditCardState.Selected(saveCardState.taskId, saveCardState.creditCard)
            }
            is SaveCard.Failed -> {
                CreditCardState.Rejected(saveCardState.taskId, saveCardState.errorMessage)
            }
        }

        state.copy(
            mainState = state.mainState.copy(
                saveCardStatusState = creditCardStateResult
            ),
            profileState = newProfileState
        )
    }

/**
 * Sets the save status back to Empty, whatever phase it was in.
 */
val clearSaveCardReducer: TypedReducer<AppState, ClearSaveCardState> =
    TypedReducer<AppState, ClearSaveCardState>(
        subtypeMatch = true,
        actionClass = ClearSaveCardState::class
    ) { state, _ ->
        state.copy(
            mainState = state.mainState.copy(
                saveCardStatusState = CreditCardState.Empty
            )
        )
    }


/**
 * reduce needs a non-empty array. With three entries, it yields one reducer combining all three in
 * this order.
 */
val reducer: (AppState, Any) -> AppState =
    arrayOf<(AppState, Any) -> AppState>(
        initStripeKeyReducer,
        saveCardReducer,
        clearSaveCardReducer
    )
        .reduce { acc, r ->
            combineReducers(
                acc,
                r
            )
        }
}
