package app.purchase.ticket

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import app.base.ui.BaseViewModel
import app.common.util.LiveDataTransforms
import app.common.util.LiveDataUtils
import app.common.util.ResourceUtils
import app.state.AppState
import app.state2.PriceType
import app.state2.TicketDetailsState
import app.state2.TicketOwner
import app.state2.TicketsState

import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.data.models.local.Discount
import com.rendarel.android.data.models.local.Guest
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.DialogAction
import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.actions.ShareAction
import com.rendarel.android.redux.actions.TicketDetailsAction
import com.rendarel.android.redux.actions.UserAction
import com.rendarel.android.redux.states.TicketFilter
import com.rendarel.android.redux.store.MainStore
import com.rendarel.android.screens.activities.add_cc.AddCreditCardActivity

/**
 * Exposes slices of the store's AppState as LiveData for the ticket purchase screen, keeps a
 * derived price model in step with the ticket details state, and turns user actions into store
 * dispatches.
 */
class TicketDetailsViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

    /**
     * Emits only when the whole AppState differs from the previous one, because
     * distinctUntilChanged runs before the map to ticketsState.
     */
    val lotsState: LiveData<TicketsState>
    val ticketState: LiveData<TicketDetailsState>

    /**
     * Holds ticketDetailsState.ticketId, not a count, and serves as the key into the tickets and
     * guests maps of lotsState.
     */
    private val quantity: LiveData<Int>
    /**
     * Holds ticketDetailsState.guestGuid, which the guest stream compares against each guest's
     * guid.
     */
    private val ticketGuid: LiveData<String>

    // Recomputes the displayed prices whenever the ticket details state changes
    private val ticketObserver = Observer<TicketDetailsState> {
        // An example of the grand total choice: with ticketCoverFees present, coverFees checked
        // and an Amex card, it takes cardAmountCoverCCFeesAmex; with the box unchecked,
        // amountWithOutCoverCCFee; with no ticketCoverFees at all, the state's own grandTotal.
        val wasDiscounted = it.priceType == PriceType.DISCOUNT_APPLIED
        val coverFeesChecked = it.coverFees
        val initialCoverFees = it.ticketCoverFees

        val grandTotal = if (initialCoverFees != null) {
            if (coverFeesChecked) {
                if (it.isAmexBankCard) {
                    initialCoverFees.cardAmountCoverCCFeesAmex
                } else {
                    initialCoverFees.cardAmountCoverCCFees
                }
            } else {
                initialCoverFees.amountWithOutCoverCCFee
            }
        } else {
            it.grandTotal
        }

        val discount = it.discount
        // Picks the discount amount for the same fee and card case as the grand total, so both
        // figures stay in step; with no discount it is 0.0.
        val discountTotal = if (discount != null) {
            if (coverFeesChecked) {
                if (it.isAmexBankCard) {
                    discount.cardAmountCoverCCFeesAmex
                } else {
                    discount.cardAmountCoverCCFees
                }
            } else {
                discount.amountWithOutCoverCCFee
            }
        } else {
            0.0
        }

        val model = TicketBuyViewProps(grandTotal, wasDiscounted, discountTotal, coverFeesChecked)
        // Posts only when the new props differ by equals, so observers of priceState are not
        // called again for an unchanged price.
        if (priceStateData.value != model) {
            priceStateData.value = model
        }
    }

    /**
     * The observer lambda above reads this field only when it runs, and observeForever is
     * registered at the end of init, so this field is already initialized by then.
     */
    private val priceStateData = MutableLiveData<TicketBuyViewProps>()

    val priceState: LiveData<TicketBuyViewProps>
        get() = priceStateData

    val ticketStatus : LiveData<PriceType>
    val creditCards : LiveData<List<CreditCard>>

    val auction: LiveData<Auction>
    val guest: LiveData<Guest>
    val lot : LiveData<Lot>

    val ticketMessage : LiveData<TicketOwner>

    /**
     * Reads the current auction through requireValue, so it is only usable after auction has
     * emitted; the auction stream drops nulls.
     */
    val isPromptPurchaseCoverCC: Boolean
        get() = LiveDataUtils.requireValue(auction).enablePromptPurchaseCoverCC

    val isPromptPurchaseCoverCCByDefault: Boolean
        get() = LiveDataUtils.requireValue(auction).enablePromptPurchaseCoverCCByDefault

    /**
     * Read straight from the store's current state on each access, not through LiveData.
     */
    val ticketFilter: TicketFilter
        get() = state.ticketsState.ticketFilter

    // read on each screen: the view model is the activity's, the session is the opened ticket's
    val userGuid: String get() = state.ticketDetailsState.guestGuid
    val coverFeesEnabled:  LiveData<Boolean>
    val coverFeesSelected:  LiveData<Boolean>
    /**
     * Taken from the current ticketState value at the moment of the call, which is how buyTicket
     * gets the discount it sends.
     */
    val discount: Discount?
        get() = LiveDataUtils.requireValue(ticketState).discount
    val ticketAmount: LiveData<Double>

    init {
        lotsState = LiveDataTransforms.map(
            LiveDataTransforms.distinctUntilChanged(liveState)
        ) { state ->
            return@map state.ticketsState
        }

        ticketState = LiveDataTransforms.map(
            LiveDataTransforms.distinctUntilChanged(liveState)
        ) { state ->
            return@map state.ticketDetailsState
        }

        // Wrapped so the field can be typed as plain LiveData<Int> while the mapped stream emits
        // only when the ticketId changes.
        quantity = LiveDataUtils.wrap(
            LiveDataTransforms.map(
                LiveDataTransforms.distinctUntilChanged(ticketState)
            ) { state ->
                return@map state.ticketId
            })

        ticketGuid = LiveDataUtils.wrap(
            LiveDataTransforms.map(
                LiveDataTransforms.distinctUntilChanged(ticketState)
            ) { state ->
                return@map state.guestGuid
            })

        // Only non-null auctions pass the filter, so the stream keeps its last auction instead of
        // emitting null.
        auction = LiveDataUtils.wrap(
            LiveDataTransforms.filter(
                LiveDataTransforms.mapNullable(liveState) { state ->
                    return@mapNullable state?.mainState?.auction
                }) {
                auction -> return@filter auction != null
            })
        
        // Switches to a new lookup whenever the tickets map changes, then maps each ticketId to
        // tickets[ticketId]; ids missing from the map give null, which the filter drops, so lot
        // keeps the last lot found.
        lot = LiveDataUtils.wrap(
            LiveDataTransforms.filter(
            LiveDataUtils.switchMap(
                LiveDataTransforms.map(
                    LiveDataTransforms.distinctUntilChanged(lotsState)
                ) { state ->
                    state.tickets
                }) { tickets ->

                LiveDataTransforms.mapNullable(quantity) {
                    quantity -> tickets[quantity]
                }
            })
        { it != null }
        )

        // Three nested layers, over the guests map, then the ticketId, then the guest guid, so a
        // change in any one of them repeats the search.
        guest = LiveDataUtils.wrap(
            LiveDataUtils.switchMap(
                LiveDataTransforms.map(
                    LiveDataTransforms.distinctUntilChanged(lotsState)
                ) { state ->
                    return@map state.guests
                }) { guests ->

                LiveDataUtils.switchMap(quantity) { quantity ->
                    LiveDataTransforms.mapNullable(ticketGuid) { guestGuid ->
                        val guestsByLot = guests[quantity]
                        // Gives null, which is not filtered out, when the lot has no guest list or
                        // no guest has the guid.
                        guestsByLot?.firstOrNull { it.guid == guestGuid }
                    }
                }
            })

        creditCards = LiveDataUtils.wrap(LiveDataTransforms.map(
            LiveDataTransforms.distinctUntilChanged(ticketState)) { it.creditCards })

        ticketMessage = LiveDataUtils.wrap(LiveDataTransforms.map(
            LiveDataTransforms.distinctUntilChanged(ticketState)) { it.ticketOwner })

        ticketStatus = LiveDataUtils.wrap(
            LiveDataTransforms.map(
            LiveDataTransforms.distinctUntilChanged(ticketState)) { it.priceType })

        // Emits the state's isTicketBought flag.
        coverFeesEnabled = LiveDataUtils.wrap(LiveDataTransforms.map(
                LiveDataTransforms.distinctUntilChanged(ticketState)) { it.isTicketBought })

        // Emits the state's isRequiredAddressToPay flag; getShippingAddressRequest returns this
        // same stream.
        coverFeesSelected = LiveDataUtils.wrap(
            LiveDataTransforms.map(
            LiveDataTransforms.distinctUntilChanged(ticketState)) { it.isRequiredAddressToPay })

        ticketAmount =  LiveDataUtils.wrap(
            LiveDataTransforms.map(
            LiveDataTransforms.distinctUntilChanged(ticketState)) { it.grandTotal })

        // observeForever is not bound to a lifecycle, so the observer is removed in onCleared;
        // without that it would stay attached to ticketState.
        ticketState.observeForever(ticketObserver)
    }

    override fun onCleared() {
        super.onCleared()
        ticketState.removeObserver(ticketObserver)
    }

    /**
     * The quantity is sent with the navigation action, together with the dialog style for the add
     * card screen.
     */
    fun openAddCreditCard(buyQuantity: Int) {
        store.dispatch(NavigationAction.AddCreditCard(AddCreditCardActivity.Style.DIALOG,
            buyQuantity))
    }

    fun showAddCardPrompt() = store.dispatch(DialogAction.PromptTextMessage(ResourceUtils.getString(R.string
            .purchase_ticket_add_card_title)))

    fun requestUser() = store.dispatch(UserAction.GetUser)

    fun requireAddressToPay(require: Boolean) =
        store.dispatch(TicketDetailsAction.Ticket.RequireAddressToPay(require))

    /**
     * Passes whatever guest and auction values are current, which are null if those streams have
     * not emitted yet.
     */
    fun shareTicket() = store.dispatch(ShareAction.ShareTicket(guest.value, auction.value,
        store.state.mainState.user))

    fun addShippingAddress(ticketId: Int) = store.dispatch(
        NavigationAction.AddShippingAddress(ticketId)
    )

    fun applyDiscount(populatedCode: String, buyQuantity: Int) {
        // A discount code is dispatched only while the price is FULL; in any other price state the
        // call does nothing, and requireValue needs lot to have emitted.
        if (LiveDataUtils.requireValue(ticketState).priceType == PriceType.FULL) {
            store.dispatch(TicketDetailsAction.Discount.Apply(LiveDataUtils.requireValue(lot).id,
                populatedCode, buyQuantity))
        }
    }

    /**
     * Unlocks the menu and sets fade animations, then ends the ticket details session after the
     * navigation is dispatched.
     */
    fun goHome() {
        val action: NavigationAction = NavigationAction.Home()
        action.lockMenu = MenuLock.UNLOCK
        action.outAnimation = R.anim.fast_fade_out
        action.inAnimation = R.anim.fast_fade_in
        store.dispatch(action)
        endSession()
    }

    /**
     * A true value goes to the user's own tickets (MY) and a false one to the BUY list.
     */
    fun toggleTicketFilter(show: Boolean) = navigateToBuyTickets(
        if (show) {
            TicketFilter.MY
        } else {
            TicketFilter.BUY
        }
    )

    /**
     * Sends the lot, the caller's price and quantity, the state's current discount and the chosen
     * card in one Buy action; lot must already have emitted.
     */
    fun buyTicket(finalPrice: Double, quantity: Int, selectedCard: CreditCard, coverFees: Boolean) {
        store.dispatch(TicketDetailsAction.Ticket.Buy(
                lot = LiveDataUtils.requireValue(lot),
                quantity = quantity,
                payment = finalPrice,
                discount = discount,
                selectedCard = selectedCard,
                coverFees = coverFees
        ))
    }

    /**
     * Records the new quantity first and then asks for cover fees for that quantity, so the fee
     * request follows the quantity change in the store.
     */
    fun changeQuantity(maxQuantity: Int, quantity: Int) {
        store.dispatch(TicketDetailsAction.Ticket.QuantityChanged(quantity))
        store.dispatch(TicketDetailsAction.CoverFees.Get(maxQuantity, quantity))
    }

    fun changeCoverFees(coverFees: Boolean) = store.dispatch(
            TicketDetailsAction.CoverFees.StateChange(coverFees)
        )

    fun changeCard(card: CreditCard) = store.dispatch(TicketDetailsAction.CardChanged(card))

    fun endSession() {
        store.dispatch(TicketDetailsAction.Session.End)
    }

    /**
     * Unlike goHome, this locks the menu closed; it also ends the session after dispatching.
     */
    fun navigateToBuyTickets(filter: TicketFilter = TicketFilter.BUY) {
        val action: NavigationAction = NavigationAction.BuyTickets(filter)
        action.lockMenu = MenuLock.LOCK_CLOSED
        action.outAnimation = R.anim.fast_fade_out
        action.inAnimation = R.anim.fast_fade_in
        store.dispatch(action)
        endSession()
    }

    // Number of guests registered for the lot divided by the admits per ticket
    fun computeGuestsPerAdmit(lot: Lot): Int {
        val state = LiveDataUtils.requireValue(lotsState)
        val guestsByAuction = state.guests[lot.id].orEmpty()
        return guestsByAuction.size / Math.max(1, lot.admits)
    }


    /** The purchase controls show once the ticket's price with cover fees has arrived. */
    fun getControlsVisibility(): LiveData<Boolean> = LiveDataUtils.wrap(
        LiveDataTransforms.map(LiveDataTransforms.distinctUntilChanged(ticketState)) { it.ticketCoverFees != null })

    /** Whether a shipping address is asked for before paying (TicketDetailsState.isRequiredAddressToPay). */
    fun getShippingAddressRequest(): LiveData<Boolean> = coverFeesSelected

    /**
     * Forwards to requireAddressToPay, which dispatches RequireAddressToPay with the flag.
     */
    fun setShippingAddressRequest(request: Boolean) = requireAddressToPay(request)

    /** A purchase without a card (and not fully discounted) asks the user to add a card. */
    fun notifyInvalidPurchase() = showAddCardPrompt()

    /** The tickets of this lot the user already holds: the lot's guests over its admits. */
    fun getRemainingCount(lot: Lot): Int = computeGuestsPerAdmit(lot)

    /** Back from adding a card or an address: the user (cards, address) is loaded again. */
    fun onRequestResultOk() = requestUser()

    /**
     * Ends the ticket details session without any navigation.
     */
    fun dispose() = endSession()

    /** "View tickets": shows the user's tickets. */
    fun reload() = navigateToBuyTickets(TicketFilter.MY)

}
