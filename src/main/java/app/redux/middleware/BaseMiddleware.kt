package app.redux.middleware

import app.common.util.CommonUtils
import app.util.AppUtils
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.redux.actions.DialogAction
import java.io.Closeable
import app.store2.Store
import redux.core.TypedMiddleware
import retrofit2.HttpException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Base middleware that runs its action handlers as coroutines.
 *
 */
abstract class BaseMiddleware<STATE>(executors: AppExecutors) : CoroutineScope, Closeable {

    private val job: CompletableJob = Job()

    val ioContext = job + executors.io()
    private val bgContext = job + executors.bg()

    /**
     * Gets the list of handlers to invoke. Each handler receives the store, the action and the next dispatcher.
     *
     * @return An assortment of [STATE] action handlers
     */
    abstract val handlers: List<(Store<STATE>, Any, (Any) -> Unit) -> Unit>

    fun getBgContext() = bgContext


    /**
     * Dispatches the dialog action that fits the given error.
     *
     * @param e [Throwable] exception instance
     * @param action [Any] Action handed to the error dialog, e.g. for a retry.
     */
    fun handleError(store: Store<STATE>, e: Throwable, action: Any?) {
        when (e) {
            is HttpException -> {
                // Requests with invalid credentials show no dialog
                val errorText = e.response()?.errorBody()?.source()?.peek()?.readUtf8().orEmpty()
                if (e.code() == 401 && errorText.contains("Your request was made with invalid credentials.")) {
                    return
                }
                val message = AppUtils.getThrowableMessage(e, action)
                store.dispatch(DialogAction.PromptErrorFromBackend(action, message))
            }
            is RuntimeException -> {
                val message = AppUtils.getRuntimeExceptionMessage(e, action)
                store.dispatch(DialogAction.PromptErrorMessage(message))
            }
            else -> {
                if (!CommonUtils.isUnauthorized(e)) {
                    store.dispatch(DialogAction.PromptRetry(action))
                }
            }
        }
    }

    /** Same as [handleError], called on the store. */
    @JvmName("handleErrorOnStore")
    fun Store<STATE>.handleError(e: Throwable, action: Any?) = handleError(this, e, action)

    /** Handler for actions of type [A] (and its subtypes). */
    inline fun <S, reified A : Any> mMiddleware(subtype: Boolean = true, noinline effect: (Store<S>, A, (Any) -> Unit) -> Unit) =
        TypedMiddleware(subtype, A::class, effect)

    /** Handler for actions of type [A] (and its subtypes) on this store. */
    inline fun <reified A : Any> middleware(subtype: Boolean = true, noinline handler: (Store<STATE>, A, (Any) -> Unit) -> Unit) =
        TypedMiddleware(subtype, A::class, handler)

    /** Handler for actions of type [A]; with [subtype], subtypes of [A] as well. */
    inline fun <reified A : Any> by(subtype: Boolean, noinline handler: (Store<STATE>, A, (Any) -> Unit) -> Unit) =
        TypedMiddleware(subtype, A::class, handler)

    /** What a [typedMiddleware] block sees: the store, the action and the next dispatcher. */
    class Call<S, A>(val store: Store<S>, val action: A, val next: (Any) -> Unit)

    /**
     * Handler for actions of type [A] (and its subtypes), run with [Call] as receiver.
     * With [dispatchOnly] the action is passed on to the next dispatcher first; otherwise the block does that itself.
     */
    inline fun <reified A : Any> typedMiddleware(dispatchOnly: Boolean = true, noinline block: Call<STATE, A>.() -> Unit) =
        TypedMiddleware<STATE, A>(true, A::class) { store, action, next ->
            if (dispatchOnly) next(action)
            Call(store, action, next).block()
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
