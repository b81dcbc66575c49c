/*
 * Redux middleware for recurring donations that handles three typed actions: download all,
 * activate and pause. Each handler launches work on the background context and calls a suspend
 * method that forwards to the wrapped repository. The result becomes a dispatched action, a short
 * toast, or a logged error passed to store.handleError. The class implements the repository
 * interface itself, which is what lets the handlers call getAll and the other methods directly.
 */
package app.redux.middleware

import redux.core.TypedMiddleware
import android.widget.Toast
import app.state.AppState
import app.store2.Store
import app.util.ErrorLogger
import com.rendarel.android.app.BaseApp
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.BradeTiaRepository
import com.rendarel.android.geneticssale.R
import com.rendarel.android.data.models.local.BradeTiaItem
import com.rendarel.android.redux.actions.BradeTiaAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BradeTiaMiddleware(
        private val repository: BradeTiaRepository,
        executors: AppExecutors
) : BaseMiddleware<AppState>(executors), BradeTiaRepository {

    /**
     * A getter, so a new list of the three bindings is built on every read.
     */
    override val handlers: List<(Store<AppState>, Any, (Any) -> Unit) -> Unit> get() {
        return listOf(
                downloadAllBinding,
                activateDonationsBinding,
                pauseDonationsBinding
        )
    }

    //========================== Download recurring donations ==========================//
    val backgroundContext = executors.bg()

    /**
     * The Start action goes to next before any work is launched, so later middleware and reducers
     * see it before the Success or Error that follows.
     */
    private val downloadAllBinding = TypedMiddleware<AppState, BradeTiaAction.DownloadAll.Start>(false, BradeTiaAction.DownloadAll.Start::class) { store, action, next ->
        next(action)

        launch(backgroundContext) {

            getAll().withResult(
                    { donations ->
                        store.dispatch(BradeTiaAction.DownloadAll.Success(donations))
                    }, { throwable ->
                ErrorLogger.logError(TAG, "Can't download recurring donations. Error: ${throwable.message}", throwable)

                // A throwable with a null message still yields an Error action, carrying
                // "Unknown".
                store.dispatch(BradeTiaAction.DownloadAll.Error(throwable.message ?: "Unknown"))

                // The Error action is dispatched before the generic error handling runs.
                store.handleError(throwable, action)
            })
        }
    }

    override suspend fun getAll() = repository.getAll()

    //========================== Activate Donations ==========================//
    private val activateDonationsBinding = TypedMiddleware<AppState, BradeTiaAction.ActivateDonations>(false, BradeTiaAction.ActivateDonations::class) { store, action, next ->

        launch(backgroundContext) {

            // This handler never calls next, so later middleware and reducers never see
            // ActivateDonations. Only the status update below reaches them.
            val result = activateDonationsAsync(action.id)

            // A true result changes the item's status in state and false only shows a toast. A
            // thrown failure is logged, and no status change is dispatched.
            result.withResult({ isSuccessful ->
                // update item in state
                if (isSuccessful) {
                    store.dispatch(BradeTiaAction.Update.DonationStatus(action.id, BradeTiaItem.Status.ACTIVE))
                } else {
                    toast(R.string.error_msg_cant_activate_donations)
                }
            }, {
                ErrorLogger.logError(TAG, "Can't activate donations with id=${action.id}. Error: ${it.message}", it)

                store.handleError(it, action)
            })
        }
    }

    override suspend fun activateDonationsAsync(id: Long) = repository.activateDonationsAsync(id)


    /**
     * As with activation, PauseDonations is not forwarded to next. A true result sets the status
     * to PAUSED.
     */
    private val pauseDonationsBinding = TypedMiddleware<AppState, BradeTiaAction.PauseDonations>(false, BradeTiaAction.PauseDonations::class) { store, action, next ->

        launch(backgroundContext) {

            val result = pauseDonationsAsync(action.id)

            result.withResult({ isSuccessful ->
                if (isSuccessful) {
                    store.dispatch(BradeTiaAction.Update.DonationStatus(action.id, BradeTiaItem.Status.PAUSED))
                } else {
                    toast(R.string.error_msg_cant_pause_donations)
                }
            }, {
                ErrorLogger.logError(TAG, "Can't pause donations with id=${action.id}. Error: ${it.message}", it)

                store.handleError(it, action)
            })
        }
    }

    override suspend fun pauseDonationsAsync(id: Long) = repository.pauseDonationsAsync(id)

    //========================== Other ==========================//
    private fun toast(stringRes: Int) {
        // Toasts must be shown on the main thread, and callers run on the background context, so
        // the toast is posted to Dispatchers.Main.
        launch(Dispatchers.Main) {
            Toast.makeText(BaseApp.ctx, stringRes, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * The tag under which ErrorLogger records this middleware's failures.
         */
        private const val TAG = "BradeTiaMid"
    }
}
