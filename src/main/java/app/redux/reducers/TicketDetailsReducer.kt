/*
 * Builds one reducer for the ticket purchase screen out of eight small reducers, each matched to
 * one action class. Each reducer is a stateless object that returns a copy of AppState with new
 * ticket details, and a successful purchase also updates the main and tickets state. Session.Start
 * fills in the ticket id, owner, usable cards, single-unit total and cover-fee default, and
 * Session.End resets everything to the defaults. QuantityChanged finds the ticket through the
 * ticketId that Session.Start stored, so it only changes the total after a session has started.
 */
package app.redux.reducers

import app.state.AppState
import app.state2.PriceType
import app.state2.TicketDetailsState
import app.state2.TicketOwner
import app.store2.combineReducers
import app.util.SessionPrefs
import com.rendarel.android.data.models.LiveStreamViewingRestriction
import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.data.models.local.Ticket
import com.rendarel.android.data.models.local.User
import com.rendarel.android.data.models.local.isAmexBank
import com.rendarel.android.redux.actions.TicketDetailsAction
import redux.core.TypedReducer

/**
 * Reducer type for a single action type A, which takes the current state and the action and
 * returns the next state.
 */
typealias Reducer<A> = (AppState, A) -> AppState

object TicketDetailsReducer {
    /**
     * Each TypedReducer links an action class to the private reducer object that handles it.
     */
    private val quantityChangedAction = TypedReducer(on = TicketDetailsAction.Ticket.QuantityChanged::class, reducer = QuantityChangedReducer)
    private val requireAddressAction = TypedReducer(on = TicketDetailsAction.Ticket.RequireAddressToPay::class, reducer = RequireAddressToPayReducer)
    private val coverFeesSuccessAction = TypedReducer(on = TicketDetailsAction.CoverFees.Success::class, reducer = CoverFeesSuccessReducer)
    private val coverFeesStateAction = TypedReducer(on = TicketDetailsAction.CoverFees.StateChange::class, reducer = CoverFeesStateReducer)
    private val cardChangedAction = TypedReducer(on = TicketDetailsAction.CardChanged::class, reducer = CardChangedReducer)
    private val ticketSuccessAction = TypedReducer(on = TicketDetailsAction.Ticket.Success::class, reducer = TicketSuccessReducer)
    private val discountAction = TypedReducer(on = TicketDetailsAction.Discount::class, reducer = DiscountReducer)
    private val sessionAction = TypedReducer(on = TicketDetailsAction.Session::class, reducer = SessionReducer)

    /**
     * Folds the eight entries left to right with combineReducers into one function over any
     * action; reduce would throw on an empty list.
     */
    val reducer = listOf<(AppState, Any) -> AppState>(
                sessionAction,
                discountAction,
                ticketSuccessAction,
                requireAddressAction,
                coverFeesSuccessAction,
                coverFeesStateAction,
                cardChangedAction,
                quantityChangedAction
        ).reduce{ a, b ->
            combineReducers(a, b)
        }

    /**
     * Gives outside callers the card filter, because SessionReducer is private and the filter is
     * an extension inside it.
     */
    fun getUsableCreditCards(state: AppState, user: User) = with(SessionReducer) { state.getUsableCreditCards(user) }

    private object RequireAddressToPayReducer : Reducer<TicketDetailsAction.Ticket.RequireAddressToPay> {
        override fun invoke(a: AppState, action: TicketDetailsAction.Ticket.RequireAddressToPay): AppState = a.copy (
            ticketDetailsState = a.ticketDetailsState.copy(
                isRequiredAddressToPay = action.isRequired)
        )
    }

    private object TicketSuccessReducer : Reducer<TicketDetailsAction.Ticket.Success> {
        /**
         * Copies the set before adding the id, so the old state's set is never changed, and a
         * ticket id that is already there leaves the contents as they were.
         */
        private fun Set<Int>.addTicketId(ticket: Ticket) = this.toMutableSet().apply {
            add(ticket.ticketId)
        }

        override fun invoke(a: AppState, action: TicketDetailsAction.Ticket.Success): AppState {
            val nextTicketDetailsState = a.ticketDetailsState.copy (isTicketBought = true)
            // A null live stream state stays null, and only a NeedPurchaseTicket restriction
            // becomes Allowed; any other restriction is kept as it is.
            val nextLiveStreamState = a.mainState.liveStreamState?.let {liveStreamState ->
                if (liveStreamState.liveStreamViewingRestriction is LiveStreamViewingRestriction.NeedPurchaseTicket) {
                    liveStreamState.copy(liveStreamViewingRestriction = LiveStreamViewingRestriction.Allowed)
                } else {
                    liveStreamState
                }
            }
            // purchasedCount is set to boughtTicketsCount plus one, so a count of 2 gives 3.
            return a.copy(
                mainState = a.mainState.copy(
                    liveStreamState = nextLiveStreamState,
                    purchasedCount = a.mainState.boughtTicketsCount + 1),
                ticketsState = a.ticketsState.copy(
                    myTickets = a.ticketsState.myTickets.addTicketId(action.ticket)),
                ticketDetailsState = nextTicketDetailsState
            )
        }
    }

    private object CoverFeesStateReducer : Reducer<TicketDetailsAction.CoverFees.StateChange> {
        override fun invoke(a: AppState, action: TicketDetailsAction.CoverFees.StateChange): AppState = a.copy(
            ticketDetailsState = a.ticketDetailsState.copy(
                coverFees = action.isCoverFeeChecked
            )
        )
    }

    private object CoverFeesSuccessReducer : Reducer<TicketDetailsAction.CoverFees.Success> {
        override fun invoke(a: AppState, action: TicketDetailsAction.CoverFees.Success): AppState {
            return a.copy(
                ticketDetailsState = a.ticketDetailsState.copy(
                    ticketCoverFees = action.coverFeesTicket
                )
            )
        }
    }

    private object CardChangedReducer : Reducer<TicketDetailsAction.CardChanged> {
        /**
         * Only the Amex flag is stored from the chosen card, not the card itself.
         */
        override fun invoke(a: AppState, action: TicketDetailsAction.CardChanged): AppState = a.copy(
            ticketDetailsState = a.ticketDetailsState.copy(
                isAmexBankCard = action.creditCard.isAmexBank()
            )
        )
    }

    private object DiscountReducer : Reducer<TicketDetailsAction.Discount> {
        /**
         * Apply leaves ticket details unchanged, and only Success records the discount and sets
         * the price type to DISCOUNT_APPLIED.
         */
        override fun invoke(a: AppState, action: TicketDetailsAction.Discount): AppState = a.copy(
            ticketDetailsState = when(action) {
                is TicketDetailsAction.Discount.Apply -> a.ticketDetailsState
                is TicketDetailsAction.Discount.Success -> a.ticketDetailsState.copy(
                    priceType = PriceType.DISCOUNT_APPLIED,
                    discount = action.discount)
            }
        )
    }

    private object SessionReducer : Reducer<TicketDetailsAction.Session>  {

        // Keeps the cards whose gateway is the main gateway or one of the extra gateways
        // (taken from the auction, else the user, else the saved user).
        fun AppState.getUsableCreditCards(user: User): List<CreditCard> {
                        val auction = mainState.auction
                        // The auction's main gateway wins when there is an auction, otherwise the
                        // user's own gateway is used.
                        val gatewayId = auction?.gatewayId ?: user.gatewayId
                        val creditCards = user.creditCards ?: emptyList()
                        // An auction list wins even when it is empty, because only null falls
                        // through to the user's list and then to the saved user's list.
                        val gateways = (auction?.extraGateways
                                ?: user.extraGateways?.map { it.id }
                                ?: SessionPrefs.getUser().extraGateways
                                ?: emptyList()).toMutableList()
                        // The main gateway is always added, so cards on it pass even when there
                        // are no extra gateways.
                        gateways.add(gatewayId)
                        // Example: extras [5, 7] with main gateway 3 keep cards on gateways 3, 5
                        // and 7 and drop a card on 9; if the user has no cards the result is an
                        // empty list.
                        return creditCards.filter { it.gatewayId in gateways }
        }

        override fun invoke(a: AppState, action: TicketDetailsAction.Session): AppState {
            val nextState = when(action) {
                is TicketDetailsAction.Session.Start -> {
                    // An empty guestGuid marks the owner as GUEST, and any other value marks it as
                    // MY.
                    val ticketOwner = if (action.guestGuid.isEmpty()) TicketOwner.GUEST else TicketOwner.MY
                    // Needs mainState.user to be set, or the !! throws; grandTotal starts at one
                    // unit, currentPrice plus surcharge, and coverFees follows the auction default
                    // and is false without an auction.
                    a.ticketDetailsState.copy(
                        ticketId = action.ticket.id,
                        guestGuid = action.guestGuid,
                        ticketOwner = ticketOwner,
                        creditCards = a.getUsableCreditCards(a.mainState.user!!),
                        grandTotal = action.ticket.run {currentPrice + surcharge },
                        coverFees = a.mainState.auction?.enablePromptPurchaseCoverCCByDefault ?: false
                    )
                }
                // Ending a session throws away all ticket details, including any discount and
                // cover-fee choice.
                TicketDetailsAction.Session.End -> TicketDetailsState.defaultState()
            }
            return a.copy(ticketDetailsState = nextState)
        }

    }

    private object QuantityChangedReducer : Reducer<TicketDetailsAction.Ticket.QuantityChanged> {
        override fun invoke(a: AppState, action: TicketDetailsAction.Ticket.QuantityChanged): AppState {
            val ticketDetailsState = a.ticketDetailsState
            // Looks the ticket up by the id that Session.Start stored.
            val ticket = a.ticketsState.tickets[ticketDetailsState.ticketId]
            // Only a Lot is priced again: a price of 20 with a surcharge of 2 and three items
            // gives 66, and any other result keeps the earlier total.
            val grandTotal = when(ticket) {
                is Lot -> (ticket.currentPrice + ticket.surcharge) * action.itemsCount
                else -> ticketDetailsState.grandTotal
            }
            return a.copy(
                    ticketDetailsState = ticketDetailsState.copy(grandTotal = grandTotal)
            )
        }
    }
}
