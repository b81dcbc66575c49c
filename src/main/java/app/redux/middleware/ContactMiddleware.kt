/*
 * Handles contact-form submission in the store's middleware chain. The SendMessage.Start handler
 * passes the action on, then in a coroutine shows progress and sends the form through the
 * repository. When the request finishes it hides progress and dispatches either a confirmation
 * toast or a Failed action. The class also implements ContactRepository by delegating to the
 * injected repository, so the handler calls its own sendMessage.
 */
package app.redux.middleware

import app.state.AppState
import app.common.util.ResourceUtils
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.ContactRepository
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.ContactAction
import com.rendarel.android.redux.actions.DialogAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import kotlinx.coroutines.launch
import redux.core.TypedMiddleware

class ContactMiddleware(
    private val repository: ContactRepository,
    executors: AppExecutors
) : BaseMiddleware<AppState>(executors), ContactRepository {

    private val sendMessageAction = TypedMiddleware<AppState, ContactAction.SendMessage.Start>(
        false,
        ContactAction.SendMessage.Start::class
    ) { store, action, next ->
        next(action)
        launch {
            store.dispatch(showProgressAction)
            with(action) {
                // Null form fields become empty strings because sendMessage takes non-null
                // parameters.
                sendMessage(name.orEmpty(), email.orEmpty(), phone.orEmpty(), organizationName.orEmpty(), comments.orEmpty())
                    .withResult({
                        store.dispatch(hideProgressAction)
                        store.dispatch(
                            DialogAction.ShowToast(ResourceUtils.getString(R.string.comment_sent), 1, 17)
                        )
                    }, {
                        // Progress is hidden first in each branch, so the error path does not
                        // leave the indicator showing.
                        store.dispatch(hideProgressAction)
                        handleError(store, it, action)
                        // When the error has no message, the Failed action carries the localized
                        // unknown-error text instead.
                        store.dispatch(
                            ContactAction.SendMessage.Failed(
                                it.message ?: ResourceUtils.getString(R.string.unknown_error)
                            )
                        )
                    })
            }
        }
    }

    override val handlers: List<TypedMiddleware<AppState, ContactAction.SendMessage.Start>>
        get() = listOf(
            sendMessageAction
        )

    override suspend fun sendMessage(
        name: String,
        email: String,
        phone: String,
        organizationName: String,
        comments: String
    ) = repository.sendMessage(
        name,
        email,
        phone,
        organizationName,
        comments
    )

}
