/*
 * Runs share requests in the background. Each ShareAction is first passed on down the chain; then
 * a coroutine shows progress, calls the matching share method and hides progress again. The share
 * methods come from the BranchShareApi passed in, because the class delegates that interface to
 * it. Failures of every share kind are logged through ShareErrorHandler and then handed to
 * handleError with the original action.
 */
package app.redux.middleware

import app.common.util.ResourceUtils
import android.util.Log
import app.state.AppState
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.network.api_services.BranchShareApi
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.DialogAction
import com.rendarel.android.redux.actions.ShareAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import kotlinx.coroutines.launch
import redux.core.TypedMiddleware

class ShareMiddleware(private val api: BranchShareApi,
                      executors: AppExecutors)
    : BaseMiddleware<AppState>(executors), BranchShareApi by api {

    /**
     * Shared failure logger that falls back to a fixed message when the throwable carries none.
     */
    object ShareErrorHandler : (Throwable) -> Unit {

        override fun invoke(error: Throwable) {
            Log.e("ShareMiddleware", error.message ?: "Share request failed", error)
        }
    }

    private val middleware =
        TypedMiddleware<AppState, ShareAction>(true, ShareAction::class) { store, action, next ->
      next(action)
      launch {
          store.dispatch(showProgressAction)
          when (action) {
            is ShareAction.ShareAuction -> {
              // runCatching stops a thrown failure from skipping the hideProgressAction dispatch
              // below.
              runCatching { shareAuction(action.auction, action.user) }.onFailure { ShareErrorHandler(it); handleError(store, it, action) }
            }
            is ShareAction.ShareLot -> {
              // Branch fails the link (e.g. its service can't be reached): the share's own error handler takes it
              runCatching { shareLot(action.auction, action.lot, action.user) }.onFailure { ShareErrorHandler(it); handleError(store, it, action) }
            }
            is ShareAction.ShareTicket -> {
              // Ticket sharing returns a result that withResult splits into a reply path and an
              // error path.
              val resultInvite = shareGuestTicket(action.guest, action.auction, action.user)
              resultInvite.withResult(
                  onResult = {
                      if (it.success == true) {
                          store.dispatch(
                              DialogAction.PromptTextMessage(
                                  ResourceUtils.getString(R.string.invite_sent)
                              )
                          )
                      } else {
                          store.dispatch(
                              DialogAction.PromptTextMessage(
                                  it.errors?.firstOrNull() ?: ""
                              )
                          )
                      }
                  },
                  onError = { ShareErrorHandler(it); handleError(store, it, action) }
              )
            }
          }
          store.dispatch(hideProgressAction)
      }
    }

    override val handlers: List<TypedMiddleware<AppState, ShareAction>>
        get() = listOf(middleware)
}
