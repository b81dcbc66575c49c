/*
 * Reduces invoice actions into the invoicesState part of AppState, with each private reducer
 * returning a new AppState copy for one action type and the combined reducer at the bottom
 * exposing them together. Loads and single-invoice updates rebuild the id-keyed invoice map and
 * the paid and unpaid id sets, and filtered is picked from those sets by the current filter.
 * Filter changes only re-pick from the stored sets. The selected invoice is held apart from the
 * map and changes only on load, pay success or the move action.
 */
package app.redux.reducers

import app.state.AppState
import app.state2.InvoicesState
import g.k.a.n.invoices.InvoicesFragment
import com.rendarel.android.data.models.local.Invoice
import com.rendarel.android.redux.actions.InvoiceFilter
import com.rendarel.android.redux.actions.InvoicesAction
import redux.core.TypedReducer
import redux.core.reducer
import app.store2.combineReducers

object InvoicesReducer {

/**
 * On success the loaded list replaces the stored invoices; any other LoadList action leaves
 * invoicesState as it was.
 */
private val loadListAction: TypedReducer<AppState, InvoicesAction.LoadList> = reducer { state, action ->
    var newState = state.invoicesState
    if (action is InvoicesAction.LoadList.Success) {
        // Inside run, id is the current selection's id, so the selection is swapped for the loaded
        // invoice with that id, or becomes null if the new list lacks it.
        val selectedInvoice = newState.selectedInvoice?.run {
            action.invoices.find { it.id == id }
        }

        val paid = action.invoices.filter { it.paid }.map { it.id }.toSet()
        val unpaid = action.invoices.filter { !it.paid }.map { it.id }.toSet()

        // Any filter other than PAID shows the unpaid set.
        newState = newState.copy(
            invoices = action.invoices.associateBy { it.id },
            paid = paid,
            unpaid = unpaid,
            filtered = if (newState.filter == InvoiceFilter.PAID) paid else unpaid,
            unpaidCount = unpaid.size,
            selectedInvoice = selectedInvoice
        )
    }

    val finalState = state.copy(invoicesState = newState)
    // The broadcast goes out only after the new state is built, and only for a first load
    // (isUpdate false) with at least one unpaid invoice.
    if (action is InvoicesAction.LoadList.Success && !action.isUpdate && finalState.invoicesState.unpaidCount > 0) {
        // switch to unpaid
        InvoicesFragment.sendFilterBroadcast(InvoiceFilter.UNPAID)
    }

    finalState
}

/**
 * The paid and unpaid sets are reused as stored, so this never reflects invoice changes that have
 * not gone through load or update.
 */
private val filterAction: TypedReducer<AppState, InvoicesAction.Change.Filter> = reducer { state, action ->
    val invoices = state.invoicesState
    state.copy(
        invoicesState = invoices.copy(
            filtered = if (action.filter == InvoiceFilter.PAID) invoices.paid else invoices.unpaid,
            filter = action.filter
        )
    )
}

private val updateAction: TypedReducer<AppState, InvoicesAction.Change.Update> = reducer { state, action ->
    state.copy(
        invoicesState = updateInvoice(action.invoice, state.invoicesState)
    )
}

/**
 * Sets only the count; unpaid is untouched, so unpaidCount can differ from unpaid.size until the
 * next load or update.
 */
private val updateUnpaidCountAction: TypedReducer<AppState, InvoicesAction.Change.UpdateUnpaidCount> = reducer { state, action ->
    state.copy(
        invoicesState = state.invoicesState.copy(
            unpaidCount = action.count
        )
    )
}

private val payAction: TypedReducer<AppState, InvoicesAction.Pay> = reducer { store, action ->
    var newState = store.invoicesState
    when (action) {
        is InvoicesAction.Pay.Start -> {
        }
        is InvoicesAction.Pay.Success -> {
            // Only Success changes state, marking the selection paid; the invoice map and the paid
            // and unpaid sets keep their old values.
            newState = newState.copy(
                selectedInvoice = newState.selectedInvoice?.copy(
                    paid = true,
                    grandTotal = newState.selectedInvoice!!.grandTotal
                )
            )
        }
        is InvoicesAction.Pay.Error -> {
        }
    }
    store.copy(
        invoicesState = newState
    )
}

private val moveToStateAction: TypedReducer<AppState, InvoicesAction.MoveSelectedInvoiceToState> = reducer { store, action ->
    store.copy(
        invoicesState = store.invoicesState.copy(
            selectedInvoice = action.invoice
        )
    )
}

/**
 * An invoice whose id is already known keeps its place; a new one goes first, e.g. stored a, b
 * plus new c gives c, a, b, since associateBy keeps list order.
 */
private fun updateInvoice(invoice: Invoice, state: InvoicesState) = state.let {

    // check item exists
    val existingInvoice = it.invoices.values.any { invoice.id == it.id }

    val invoices = if (existingInvoice) {
        // replace
        it.invoices.values.map {
            if (it.id == invoice.id) invoice else it
        }
    } else {
        // add to top
        it.invoices.values.toMutableList().apply { add(0, invoice) }
    }
    val paid = invoices.filter { it.paid }.map { it.id }.toSet()
    val unpaid = invoices.filter { !it.paid }.map { it.id }.toSet()
    it.copy(
        invoices = invoices.associateBy { it.id },
        paid = paid,
        unpaid = unpaid,
        filtered = if (it.filter == InvoiceFilter.PAID) paid else unpaid,
        unpaidCount = unpaid.size
    )
}

val reducer = combineReducers(
    loadListAction,
    filterAction,
    updateAction,
    updateUnpaidCountAction,
    payAction,
    moveToStateAction
)
}
