package app.redux.middleware

import app.common.util.CommonUtils
import app.util.CryptoKeys as AppUtils
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.redux.actions.DialogAction
import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Base middleware that runs its action handlers as coroutines.
 *
 */
internal abstract class BaseMiddleware<STATE>(executors: AppExecutors) : CoroutineScope, Closeable {

    private val job: CompletableJob = Job()

    val ioContext = job + executors.io()
    private val bgContext = job + executors.bg()

    /**
     * Gets the list of handlers to invoke. Each handler receives the store, the action and the next dispatcher.
     *
     * @return An assortment of [STATE] action handlers
     */
    abstract fun getHandlers(): List<(v.a.b.a<STATE>, Any?, (Any?) -> Unit) -> Unit>

    fun getBgContext() = bgContext


    /**
     * Dispatches the dialog action that fits the given error.
     *
     * @param e [Throwable] exception instance
     * @param action [Any] Action handed to the error dialog, e.g. for a retry.
     */
    fun handleError(store: v.a.b.a<STATE>, e: Throwable, action: Any?) {
        when (e) {
            is t.g_2 -> {
                // Requests with invalid credentials show no dialog
                if (e.a() == 401 && e.c().contains("Your request was made with invalid credentials.")) {
                    return
                }
                val message = AppUtils.getThrowableMessage(e, action)
                store.k(DialogAction.PromptErrorFromBackend(action, message))
            }
            is RuntimeException -> {
                val message = AppUtils.getRuntimeExceptionMessage(e, action)
                store.k(DialogAction.PromptErrorMessage(message))
            }
            else -> {
                if (!CommonUtils.isUnauthorized(e)) {
                    store.k(DialogAction.PromptRetry(action))
                }
            }
        }
    }

    /**
     * Cancels [job] and with it all running coroutines.
     */
    override fun close() {
        job.cancel()
    }

    override val coroutineContext: CoroutineContext
        get() = ioContext
}
