/*
 * Exposes the parts of the store's AppState that the invoice screens use as LiveData, and turns
 * screen requests into actions dispatched to MainStore. Each stream starts from liveState, is
 * narrowed by a selector object and de-duplicated, so observers fire only when the selected slice
 * changes. The invoice list joins the invoices map with the filtered id set. The filter, the card
 * count and the address checks are read straight from the current state snapshot. Payment,
 * sending, loading and navigation all go out as InvoicesAction or NavigationAction.
 */
package g.k.a.n.invoices

import androidx.lifecycle.LiveData

import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.data.models.local.Invoice
import com.rendarel.android.data.models.local.User
import com.rendarel.android.redux.actions.InvoiceFilter
import com.rendarel.android.redux.actions.InvoicesAction
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.states.MainState
import com.rendarel.android.redux.store.MainStore
import com.rendarel.android.screens.activities.add_cc.AddCreditCardActivity

import app.base.ui.BaseViewModel
import app.state.AppState
import app.state2.InvoicesState
import app.state2.ProfileState
import app.common.util.distinctUntilChanged
import app.common.util.map
import app.common.util.switchMap
import app.common.util.distinctLiveData as distinct
import app.common.util.distinctMap as mapDistinct
import app.common.util.mapNullable

class InvoicesViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

    val mainState: LiveData<MainState> = liveState
        .distinct()
        .mapDistinct(MainStateSelector)

    internal val invoiceState: LiveData<InvoicesState> = liveState
        .distinct()
        .mapDistinct(InvoiceStateSelector)

    /**
     * Holds InvoicesState.filtered, the id set that decides which invoices the list shows and in
     * what order.
     */
    private val paidInvoiceIds: LiveData<Set<Int>> = invoiceState
        .distinct()
        .mapDistinct(PaidInvoiceIdsSelector)

    internal val paymentState: LiveData<ProfileState> = liveState
        .distinct()
        .mapDistinct(PaymentStateSelector)

    val loading: LiveData<Boolean> = mainState
        .distinct()
        .mapDistinct(FlagSelector)

    /**
     * Unlike the other streams, this one skips distinct, and its selector accepts a null state and
     * yields null for it.
     */
    val selectedInvoice: LiveData<Invoice?> = invoiceState
        .mapNullable(SelectedInvoiceSelector)

    /**
     * Rebuilt whenever the invoices map changes: switchMap drops the old inner stream and maps the
     * current filtered ids to invoices, following the set's iteration order. Ids with no entry in
     * the map are skipped; for example, ids {3, 7} with only 7 in the map give one invoice.
     * distinctUntilChanged then suppresses equal lists.
     */
    val invoices: LiveData<List<Invoice>> = invoiceState
        .distinct()
        .mapDistinct(InvoicesMapSelector)
        .switchMap { invoices ->
            paidInvoiceIds.map { paidIds ->
                paidIds.mapNotNull { invoices[it] }
            }
        }
        .distinctUntilChanged()

    private val filter: LiveData<InvoiceFilter> = invoiceState
        .distinct()
        .mapDistinct(FilterSelector)
        .distinctUntilChanged()

    val creditCards = paymentState
        .distinct()
        .mapDistinct(CreditCardsSelector)

    val user = paymentState
        .distinct()
        .mapDistinct(UserSelector)

    /**
     * Reads the current state snapshot directly rather than the filter LiveData, so it needs no
     * observer.
     */
    fun getFilter(): InvoiceFilter {
        return state.invoicesState.filter
    }

    fun getCreditCardCount(): Int {
        return state.profileState.creditCards.size
    }

    fun getPaymentInfo(): ProfileState.ProfileInitializationStatus {
        return state.profileState.profileInitializationStatus
    }

    /**
     * Dispatching only on a change keeps the radio-group round trip in the fragment from sending
     * duplicate actions.
     */
    fun setFilter(filter: InvoiceFilter) {
        if (getFilter() != filter) {
            store.dispatch(InvoicesAction.Change.Filter(filter))
        }
    }

    fun getFilterLiveData(): LiveData<InvoiceFilter> = filter

    fun hasShippingAddress(): Boolean {
        // False when the shipping address is null or empty.
        return !state.profileState.user.shippingAddress.isNullOrEmpty()
    }

    fun requiresAddressToPay(): Boolean {
        // False when no auction is set.
        return state.mainState.auction?.requireAddresstoPay ?: false
    }

    /**
     * By default this loads with items and without forcing an update; the fragment's first call
     * sets withItems to false, and its swipe refresh sets forceUpdate to true.
     */
    fun fetchInvoices(withItems: Boolean = true, forceUpdate: Boolean = false) {
        store.dispatch(InvoicesAction.LoadList.All.Get(withItems, forceUpdate))
    }

    fun addCreditCard() {
        // Requests the add-card screen in its DIALOG style.
        store.dispatch(
            NavigationAction.AddCreditCard(
                AddCreditCardActivity.Style.DIALOG
            )
        )
    }

    fun addShippingAddress(requestCode: Int) {
        store.dispatch(NavigationAction.AddShippingAddress(requestCode))
    }

    fun openInvoiceDetail(invoice: Invoice) {
        store.dispatch(NavigationAction.InvoiceDetail(invoice))
    }

    fun payInvoice(invoice: Invoice, creditCard: CreditCard, promptReceipt: Boolean) {
        // Only dispatches Pay.Start; nothing is returned here.
        store.dispatch(InvoicesAction.Pay.Start(invoice, creditCard, promptReceipt))
    }

    fun sendInvoice(invoiceId: Int, invoiceEmail: String?) {
        store.dispatch(InvoicesAction.SendInvoice.Start(invoiceId, invoiceEmail))
    }

    // region Selectors
    object MainStateSelector : Function1<AppState, MainState> {
        /**
         * Each selector is a named object implementing Function1, passed to mapDistinct or
         * mapNullable to pick one slice of the state.
         */
        override fun invoke(state: AppState): MainState {
            return state.mainState
        }
    }

    object InvoiceStateSelector : Function1<AppState, InvoicesState> {
        override fun invoke(state: AppState): InvoicesState {
            return state.invoicesState
        }
    }

    object PaidInvoiceIdsSelector : Function1<InvoicesState, Set<Int>> {
        override fun invoke(state: InvoicesState): Set<Int> {
            return state.filtered
        }
    }

    object CreditCardsSelector : Function1<ProfileState, List<CreditCard>> {
        override fun invoke(state: ProfileState): List<CreditCard> {
            return state.creditCards
        }
    }

    object PaymentStateSelector : Function1<AppState, ProfileState> {
        override fun invoke(state: AppState): ProfileState {
            return state.profileState
        }
    }

    object UserSelector : Function1<ProfileState, User> {
        override fun invoke(state: ProfileState): User {
            return state.user
        }
    }

    object FlagSelector : Function1<MainState, Boolean> {
        override fun invoke(state: MainState): Boolean {
            // blockingProgressVisible is the value that drives the loading stream.
            return state.blockingProgressVisible
        }
    }

    object SelectedInvoiceSelector : Function1<InvoicesState?, Invoice?> {
        override fun invoke(state: InvoicesState?): Invoice? {
            return state?.selectedInvoice
        }
    }

    object InvoicesMapSelector : Function1<InvoicesState, Map<Int, Invoice>> {
        override fun invoke(state: InvoicesState): Map<Int, Invoice> {
            return state.invoices
        }
    }

    object FilterSelector : Function1<InvoicesState, InvoiceFilter> {
        override fun invoke(state: InvoicesState): InvoiceFilter {
            return state.filter
        }
    }
    // endregion Selectors
}
