/*
 * Handles loading and submitting a guest's ticket forms as Redux middleware: each handler launches
 * a coroutine that reads store state, calls the ticket-form fetch or submit method and dispatches
 * progress, result, dialog or error actions. Progress is shown before each of those calls and
 * hidden after it, on success or failure.
 */
package app.redux.middleware

import app.common.util.ResourceUtils
import app.state.AppState
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.TicketRepository
import com.rendarel.android.data.models.local.FormValidatable
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.DialogAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import com.rendarel.android.redux.actions.TicketFormAction
import kotlinx.coroutines.launch
import redux.core.TypedMiddleware

/**
 * Delegating to repository makes its members callable on this class as if they were its own.
 */
class TicketFormMiddleware(private val repository: TicketRepository, executors: AppExecutors)
    : BaseMiddleware<AppState>(executors), TicketRepository by repository {


    val loadMiddleware = TypedMiddleware<AppState,
            TicketFormAction.Form.Load>(false, TicketFormAction.Form.Load::class) { store, action, _ ->
        this.launch {
            val guestGuid = action.guestGuid
            store.dispatch(showProgressAction)
            val result = getTicketForm(guestGuid)
            // an answer for a form left meanwhile, or for another guest's form, is dropped
            result.withResult({ forms -> if (store.state.ticketFormState?.guestGuid == guestGuid) store.dispatch(TicketFormAction.Form.Success(forms)) },
                    { error -> if (store.state.ticketFormState?.guestGuid == guestGuid) handleError(store, error, action) })
            // Hiding runs even when the answer was dropped, so the progress indicator never stays
            // up.
            store.dispatch(hideProgressAction)
        }
    }


    val submitMiddleware = TypedMiddleware<AppState,
            TicketFormAction.Form.Submit>(false, TicketFormAction.Form.Submit::class) { store, action, _ ->
        this.launch {
            // Without form state the coroutine stops before any dispatch, including progress.
            val ticketFormState = store.state.ticketFormState ?: return@launch
            val guestGuid = ticketFormState.guestGuid ?: ""

            val ticketForms = ticketFormState.ticketForms
            // Only forms that can be validated take part in the check; none means valid
            val formValidatables = ticketForms.filterIsInstance<FormValidatable>()
            val isFormValidated = formValidatables.all { it.isValid() }
            // With three validatable forms of which one is invalid, only the required-fields
            // prompt is shown; progress was never shown, so nothing needs hiding.
            if (!isFormValidated) {
                val prompt = ResourceUtils.getString(R.string.form_check_required_fields)
                store.dispatch(DialogAction.PromptTextMessage(prompt))
                return@launch
            }

            store.dispatch(showProgressAction)
            val result = submitTicketForm(guestGuid, ticketForms)
            result.withResult({ isSubmitted ->
                store.dispatch(TicketFormAction.MarkGuestFormSubmitted(guestGuid))
                val prompt = ResourceUtils.getString(R.string.form_submitted)
                store.dispatch(DialogAction.PromptTextMessage(prompt))
                // The session ends only after the guest is marked submitted and the confirmation
                // prompt is dispatched.
                store.dispatch(TicketFormAction.Session.End)
            }, { error ->
                handleError(store, error, action)
            })

            store.dispatch(hideProgressAction)

        }
    }

    /**
     * A new list is built on each access, with load before submit.
     */
    override val handlers: List<TypedMiddleware<AppState, out TicketFormAction.Form>> get() {
        return listOf(loadMiddleware, submitMiddleware)
    }

}
