/*
 * Sends the user to buy tickets. It dispatches a BuyTickets navigation with the BUY filter and the
 * menu locked closed, then sends the lot-details finish broadcast.
 */
package app.redux.middleware

import android.app.Activity

import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.states.TicketFilter
import com.rendarel.android.screens.lotdetails.LotDetailsActivity

class BuyTicketsNavigator(
    private val activity: Activity,
    private val outer: DialogShowCoroutine,
) : () -> Unit {
    override fun invoke() = navigate()

    fun navigate() {
        outer.store.dispatch(
            NavigationAction.BuyTickets(TicketFilter.BUY).also {
                it.lockMenu = MenuLock.LOCK_CLOSED
            }
        )
        // Runs only after the navigation action has been dispatched.
        LotDetailsActivity.sendFinishBroadcast(activity)
    }
}
