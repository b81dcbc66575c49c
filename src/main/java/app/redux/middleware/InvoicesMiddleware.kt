/*
 * Handles invoice actions by calling the repository in coroutines and dispatching result,
 * progress, toast and navigation actions back to the store. Repository calls such as getPaid or
 * pay resolve to repository through the class's InvoicesRepository delegation. Each typed handler
 * matches one action type and is exposed through handlers. Loading fetches paid and unpaid
 * invoices concurrently and merges them. Paying forwards the action before its async work and, on
 * success, schedules a full reload one second later on the main looper.
 */
package app.redux.middleware

import android.os.Handler
import android.os.Looper
import android.widget.Toast

import app.state.AppState
import app.common.util.ResourceUtils
import g.k.a.n.invoices.InvoicesFragment
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.InvoicesRepository
import com.rendarel.android.data.Result
import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.data.models.local.Invoice
import com.rendarel.android.data.models.local.Response
import com.rendarel.android.data.models.local.Transaction
import com.rendarel.android.geneticssale.R
import com.rendarel.android.objects.BroadcastSocketMessage
import com.rendarel.android.redux.actions.DialogAction
import com.rendarel.android.redux.actions.InvoiceFilter
import com.rendarel.android.redux.actions.InvoicesAction
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.actions.ServiceMessageAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import redux.core.TypedMiddleware

class InvoicesMiddleware(
    private val repository: InvoicesRepository,
    executors: AppExecutors
) : BaseMiddleware<AppState>(executors),
    InvoicesRepository by repository
{

    // Only the Get variant carries the showProgress and isUpdate flags; other variants, such as
    // Uri, leave both false, so no progress is shown for them.
    private val loadAllMiddleware: TypedMiddleware<AppState, InvoicesAction.LoadList.All> = typedMiddleware {
        launch {
            var showProgress = false
            var isUpdate = false
            if (action is InvoicesAction.LoadList.All.Get) {
                showProgress = action.showProgress
                isUpdate = action.isUpdate
            }
            if (showProgress) store.dispatch(showProgressAction)
            var loadError: String? = null
            // Both fetches run concurrently. Each result is tagged with its filter and re-filtered
            // by its paid flag, so the paid fetch keeps only invoices with paid true. If both
            // fetches fail, loadError ends up holding the unpaid message, because flatMap visits
            // the pairs in order.
            val invoices = awaitAll(
                async { InvoiceFilter.PAID to getPaid() },
                async { InvoiceFilter.UNPAID to getUnpaid() }
            ).flatMap { (filter, result) ->
                result.withResult({}, { loadError = it.message ?: "Unknown error" })
                val list = result.data
                list?.filter { if (filter == InvoiceFilter.PAID) it.paid else !it.paid }
                    ?: emptyList()
            }
            // Any failure aborts the whole load. Invoices from the fetch that succeeded are
            // discarded and no Success is dispatched; progress is hidden only if it was shown.
            loadError?.let {
                if (showProgress) store.dispatch(hideProgressAction)
                store.dispatch(DialogAction.ShowToast(it))
                return@launch
            }
            // -1 means no linked invoice. A missing uri or invoiceGuid parameter queries
            // getInvoice with an empty string, and null data keeps -1.
            var invoiceId = -1
            if (action is InvoicesAction.LoadList.All.Uri) {
                invoiceId =  getInvoice(action.uri?.getQueryParameter("invoiceGuid") ?: "")
                    .data?.id ?: -1
            }
            if (showProgress) {
                store.dispatch(hideProgressAction)
            }
            store.dispatch(InvoicesAction.LoadList.Success(invoices, invoiceId, isUpdate))
            // Navigation follows Success, so the merged list is dispatched before the screen opens
            // on that invoice.
            if (invoiceId != -1) {
                store.dispatch(NavigationAction.Invoices(true, invoiceId))
                // extra dispatch right after the navigation action
                store.dispatch(Unit)
            }
        }
    }

    private val loadUnpaidMiddleware: TypedMiddleware<AppState, InvoicesAction.LoadList.Unpaid> = typedMiddleware(dispatchOnly = false) {
        // Only the count is dispatched, and a failed fetch with null data dispatches nothing.
        launch {
            getUnpaid().data?.let {
                store.dispatch(InvoicesAction.Change.UpdateUnpaidCount(it.size))
            }
        }
    }

    private val sendInvoiceMiddleware: TypedMiddleware<AppState, InvoicesAction.SendInvoice.Start> = typedMiddleware(dispatchOnly = false) {
        launch {
            store.dispatch(showProgressAction)
            val response = sendInvoice(action.invoiceId, action.email)
            response.withResult({
                // A null email selects the "sms" wording for request_sent_invoice. An unsuccessful
                // response shows its own errorMessage instead.
                val type = if (action.email == null) "sms" else "email"
                val message = if (it.isSuccess) ResourceUtils.getString(R.string.request_sent_invoice, type) else it.errorMessage
                store.dispatch(DialogAction.ShowToast(message))
                store.dispatch(hideProgressAction)
            }, {
                store.dispatch(DialogAction.ShowToast(it.message ?: "Unknown error"))
                store.dispatch(hideProgressAction)
            })
        }
    }

    private val payMiddleware: TypedMiddleware<AppState, InvoicesAction.Pay.Start> = typedMiddleware(dispatchOnly = false){
        // The Start action is passed downstream before any payment work, so later middleware and
        // reducers see it straight away.
        next(action)
        launch {
            store.dispatch(showProgressAction)
            val result = pay(action.invoice, action.creditCard, action.isCoverFees)
            result.withResult({
                store.dispatch(hideProgressAction)
                // Only a paid value of 1 counts as success. Any other value reports the response
                // description both as Pay.Error and as a long toast.
                if(it.paid == 1) {
                    store.dispatch(InvoicesAction.Pay.Success(it))
                    // A non-empty shipping instruction is broadcast as a service message titled
                    // with the shipping_pickup string.
                    if (!it.shippingInstruction.isNullOrEmpty()) {
                        val message = BroadcastSocketMessage()
                        message.messageText = it.shippingInstruction
                        message.name = ResourceUtils.getString(R.string.shipping_pickup)
                        store.dispatch(ServiceMessageAction.Message.Broadcast(message))
                    }
                    // After 1000 ms, this runs on the main thread: it requests a Get reload with
                    // both flags true and broadcasts the PAID filter to the invoices screen.
                    Handler(Looper.getMainLooper()).postDelayed({
                        store.dispatch(InvoicesAction.LoadList.All.Get(true, true))
                        InvoicesFragment.sendFilterBroadcast(InvoiceFilter.PAID)
                    }, 1000)
                } else {
                    store.dispatch(InvoicesAction.Pay.Error(it.description))
                    store.dispatch(DialogAction.ShowToast(it.description, Toast.LENGTH_LONG))
                }
            }, {
                // When the failure has no message, the transaction_fail string is used for both
                // the error action and the toast.
                store.dispatch(hideProgressAction)
                store.dispatch(InvoicesAction.Pay.Error(it.message ?:  ResourceUtils.getString(R.string.transaction_fail)))
                store.dispatch(DialogAction.ShowToast(it.message ?:  ResourceUtils.getString(R.string.transaction_fail), Toast.LENGTH_LONG))
            })
        }
    }

    // The getter builds a new list on each access, in a fixed order of all four handlers.
    override val handlers: List<TypedMiddleware<AppState, out InvoicesAction>>
        get() = listOf(loadAllMiddleware, loadUnpaidMiddleware, sendInvoiceMiddleware, payMiddleware)

}
