/*
 * Applies user actions to AppState. A successful user fetch stores the user in MainState and
 * recomputes the credit cards usable for ticket details. A paddle update writes the new number as
 * text onto both the current user and the current auction. GetUser, GetAppVersion and Logout
 * return the same main and ticket-details state.
 */
package app.redux.reducers

import app.state.AppState
import app.state2.TicketDetailsState
import com.rendarel.android.redux.actions.UserAction
import com.rendarel.android.redux.states.MainState
import redux.core.TypedReducer

object UserReducers {

    val userReducer = TypedReducer(
        true,
        UserAction::class,
        UserFunction
    )

    private object UserFunction : Function2<AppState, UserAction, AppState> {
        override fun invoke(state: AppState, action: UserAction): AppState {
            var mainState: MainState = state.mainState
            var ticketDetailsState: TicketDetailsState = state.ticketDetailsState

            when (action) {
                UserAction.GetUser -> {
                }
                is UserAction.Success -> {
                    // getUsableCreditCards receives the state from before this action together
                    // with the new user, because MainState is only replaced on the next step.
                    ticketDetailsState = ticketDetailsState.copy(
                        creditCards = TicketDetailsReducer.getUsableCreditCards(
                            state,
                            action.user
                        )
                    )
                    mainState = mainState.copy(
                        user = action.user
                    )
                }
                is UserAction.UpdatePaddle -> {
                    // A missing user or auction stays null. For example, paddle 42 is stored as
                    // "42" on both.
                    val user = mainState.user?.copy(
                        currentPaddleNumber = action.paddleNumber.toString()
                    )
                    val auction = mainState.auction?.copy(
                        currentPaddleNumber = action.paddleNumber.toString()
                    )
                    mainState = mainState.copy(
                        user = user,
                        auction = auction
                    )
                }
                UserAction.GetAppVersion -> {
                }
                is UserAction.Logout -> {
                }
            }
            return state.copy(
                mainState = mainState,
                ticketDetailsState = ticketDetailsState
            )
        }
    }
}
