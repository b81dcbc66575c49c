/*
 * Redux middleware for ticket actions: each handler is a TypedMiddleware matched on one action
 * class, and the three inline ones do their work in launch. Delegating UserRepository and
 * TicketRepository lets getUserBids, purchaseTicket and applyDiscount call the injected
 * repositories directly. A successful purchase dispatches CheckCompleteGuestList, which re-enters
 * this middleware to prompt about guests with incomplete details. Cover fees and guest info go to
 * separate handler objects.
 */
package app.redux.middleware

import app.common.util.ResourceUtils
import app.state.AppState
import app.util.AnalyticsTracker
import app.util.SessionPrefs
import app.events.AuctionEventProcessor
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.TicketRepository
import com.rendarel.android.data.UserRepository
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.DialogAction
import com.rendarel.android.redux.actions.TicketAction
import com.rendarel.android.redux.actions.TicketDetailsAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import kotlinx.coroutines.launch
import redux.core.TypedMiddleware

class TicketMiddleware(val userRepository: UserRepository,
                       val ticketRepository: TicketRepository,
                       executors: AppExecutors) : BaseMiddleware<AppState>(executors),
        UserRepository by userRepository,
        TicketRepository by ticketRepository {

    /**
     * Forwards the action down the chain first, then checks asynchronously, returning silently
     * when there is no auction or no bid data.
     */
    private val checkGuestsAction = TypedMiddleware<AppState, TicketAction.List.CheckCompleteGuestList>(false, TicketAction.List.CheckCompleteGuestList::class) { store, action, next ->
        next(action)

        launch {
            val auction = store.state.mainState.auction ?: return@launch
            val bids = getUserBids(auction.id).data ?: return@launch

            // The last bid with any incomplete holder decides the name: with bids A (incomplete),
            // B (complete) and C (incomplete), incompleteName ends as C's item name, or null if C
            // has no item.
            var incompleteExists = false
            var incompleteName: String? = null

            bids.forEach {
                val incompleteGuest = it.holders.firstOrNull { !it.isInformationComplete() }
                if (incompleteGuest != null) {
                    incompleteName = it.item?.name
                    incompleteExists = true
                }
            }

            // The date stamp is looked up by that name, so the prompt is skipped when that name is
            // already stamped today.
            val notStampedToday = !SessionPrefs.isDateStampToday(incompleteName)
            if (incompleteExists && notStampedToday) {
                store.dispatch(DialogAction.PromptGuestIncompleteInfo(incompleteName))
            }
        }
    }

    /**
     * Ignores next, so the Buy action is not forwarded down the chain.
     */
    private val buyAction = TypedMiddleware<AppState, TicketDetailsAction.Ticket.Buy>(false, TicketDetailsAction.Ticket.Buy::class) { store, action, _ ->
        launch {
            // Positional destructuring binds component1 to component6 in this order, so reordering
            // the action's properties changes each meaning.
            val (lot, quantity, amount, discount, creditCard, requireCreditCard) = action
            val auction = store.state.mainState.auction ?: return@launch
            val profile = store.state.mainState.user
            // The shipping-address check runs before the credit-card check, and neither failure
            // shows progress.
            if (auction.requireAddresstoPay && profile?.shippingAddress.isNullOrEmpty()) {
                store.dispatch(DialogAction.PromptRequireShippingAddress)
                return@launch
            }

            // Only an amount of exactly 0.0 skips the credit-card-support check.
            if (amount != 0.0 && !auction.enableCreditCardSupport) {
                store.dispatch(DialogAction.PromptTextMessage(ResourceUtils.getString(R.string.cc_not_enabled_error)))
                return@launch
            }

            store.dispatch(showProgressAction)
            // Set before the purchase call and not cleared in this handler.
            AuctionEventProcessor.setBidUpdatePending(true)

            // A null discount is sent as id 0.
            purchaseTicket(lot.id,
                    auction.id,
                    quantity,
                    discount?.discountId ?: 0,
                    auction.gatewayId,
                    requireCreditCard,
                    creditCard)
                    .withResult({
                        val bid = it.bids?.firstOrNull()
                        // The tracked label is name.status: a bid named Gala with status PAID
                        // gives Gala.paid, and a missing bid gives null.null.
                        val status = bid?.status?.name?.lowercase()
                        AnalyticsTracker.sendEvent("Buy Tickets", "${bid?.name}.${status}")
                        store.dispatch(TicketDetailsAction.Ticket.Success(it))
                        store.dispatch(TicketAction.List.CheckCompleteGuestList)
                    }, {
                        AnalyticsTracker.sendEvent("Buy Tickets", "Fail")
                        handleError(store, it, action)
                    })
            // Dispatched after withResult returns, whichever callback ran.
            store.dispatch(hideProgressAction)
        }
    }

    private val discountAction = TypedMiddleware<AppState, TicketDetailsAction.Discount.Apply>(false, TicketDetailsAction.Discount.Apply::class) { store, action, _ ->
        launch {
            // An empty code prompts the user and returns before any progress or network call.
            if (action.discount.isEmpty()) {
                store.dispatch(DialogAction.PromptTextMessage(ResourceUtils.getString(R.string.enter_discount_code)))
                return@launch
            }

            store.dispatch(showProgressAction)
            applyDiscount(action.ticketId, action.discount, action.itemsCount)
                    .withResult({
                        store.dispatch(TicketDetailsAction.Discount.Success(it))
                    }, {
                        handleError(store, it, action)
                    })

            store.dispatch(hideProgressAction)
        }
    }

    private val coverFeesAction = TypedMiddleware<AppState, TicketDetailsAction.CoverFees.Get>(false, TicketDetailsAction.CoverFees.Get::class, CoverFeesHandler(this))
    private val guestInfoAction = TypedMiddleware<AppState, TicketAction.Update.GuestTicketInfo.Start>(false, TicketAction.Update.GuestTicketInfo.Start::class, GuestInfoHandler(this))

    override val handlers = listOf(checkGuestsAction, discountAction, buyAction, coverFeesAction, guestInfoAction)
}
