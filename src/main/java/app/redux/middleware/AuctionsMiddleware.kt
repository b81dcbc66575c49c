package app.redux.middleware

import app.auction.ui.ItemAddedTracker
import app.common.util.AppFlags
import app.common.util.CommonUtils
import app.common.util.DialogUtils
import app.redux.AppState
import app.store2.Store
import app.util.CryptoKeys as AppUtils
import app.util.SessionPrefs
import com.rendarel.android.app.BaseApp
import com.rendarel.android.data.models.DonatedItemResponse
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.AuctionsAction
import com.rendarel.android.redux.actions.FilesActions
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import com.rendarel.android.screens.servicemessage.ServiceMessageActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.UnknownHostException

class AuctionsMiddleware : BaseMiddleware() {

    override fun invoke(store: Store<AppState>): (next: (Any) -> Unit) -> ((Any) -> Unit) = { next ->
        { action ->
            when (action) {
                is AuctionsAction.Load.List.Start -> LoadAuctionsHandler()(store, action, next)
                is AuctionsAction.AssignAndPostAction.Start -> AssignAndPostHandler()(store, action, next)
                is MainAction.Donate -> DonateHandler()(store, action, next)
                else -> next(action)
            }
        }
    }

    inner class LoadAuctionsHandler : (Store<AppState>, AuctionsAction.Load.List.Start, ((Any) -> Unit)) -> Unit {

        override fun invoke(store: Store<AppState>, action: AuctionsAction.Load.List.Start, next: ((Any) -> Unit)) {
            next(action)

            launch {
                //First get user events with paddle number and bought items total
                val getMyEvents = getMyEvents()
                val auctionsResult = getAuctions()
                auctionsResult.withResult({ auctions ->
                    //Then add this info to each auction
                    val enriched = m.z.u_2.G0(auctions).map { auction ->
                        val myEvent = getMyEvents.data?.firstOrNull { it.id == auction.id }
                        myEvent?.let {
                            auction.copy(
                                currentPaddleNumber = myEvent.currentPaddleNumber,
                                userBidPurchasesCount = myEvent.userBidPurchasesCount
                            )
                        } ?: auction
                    }

                    store.dispatch(AuctionsAction.Load.List.Success(enriched))

                    if (store.state.tutorialsState.shouldShow() && !AppFlags.isTutorialsDisabled()) {
                        store.dispatch(FilesActions.Tutorials.StartLoad)
                    }
                }, { ex ->
                    //Unauthorized errors are not reported here
                    if (!CommonUtils.isUnauthorized(ex)) {
                        store.dispatch(AuctionsAction.Load.List.Error(ex))
                        handleError(store, ex, action)
                    }
                })
            }
        }

    }

    inner class AssignAndPostHandler : (Store<AppState>, AuctionsAction.AssignAndPostAction.Start, ((Any) -> Unit)) -> Unit {

        override fun invoke(store: Store<AppState>, action: AuctionsAction.AssignAndPostAction.Start, next: ((Any) -> Unit)) {
            next(action)

            launch {
                store.dispatch(showProgressAction)

                val assignResult = assignBidder(action.auctionId)
                assignResult.withResult({ assignUser ->
                    val paddleNumber = assignUser.paddleId.toString()
                    SessionPrefs.setPaddleId(assignUser.auctionId.toString())
                    store.dispatch(AuctionsAction.AssignAndPostAction.Success(paddleNumber))

                    action.actionToPostAfterSuccess?.let(store::dispatch)
                }, {
                    store.dispatch(AuctionsAction.AssignAndPostAction.Error(it))
                    handleError(store, it, action)
                })

                store.dispatch(hideProgressAction)
            }
        }
    }

    inner class DonateHandler : (Store<AppState>, MainAction.Donate, ((Any) -> Unit)) -> Unit {

        override fun invoke(store: Store<AppState>, action: MainAction.Donate, next: ((Any) -> Unit)) {
            next(action)

            launch {
                val auctionGuid = store.state.mainState.currentAuction?.auctionGuid ?: ""
                if (checkPaymentSetupNeeded()) {
                    refreshUserToken(SessionPrefs.getRefreshToken()).withResult({ refreshToken ->
                        SessionPrefs.setAuthorization(refreshToken.accessToken)
                        SessionPrefs.setRefreshToken(refreshToken.refreshToken)
                        SessionPrefs.setTokenExpiresIn(refreshToken.expiredIn)

                        store.dispatch(NavigationAction.DonateDetails(auctionGuid))
                    }, {
                        handleError(store, it, action)
                    })
                } else {
                    store.dispatch(NavigationAction.DonateDetails(auctionGuid))
                }
            }
        }

    }

    class DonateItemResponseHandler(private val scope: CoroutineScope, private val app: BaseApp) : (DonatedItemResponse) -> Unit {

        override fun invoke(response: DonatedItemResponse) {
            if (!response.isSuccess) {
                ServiceMessageActivity.launcher.dismiss(app)

                scope.launch(Dispatchers.Main) {
                    val errorMessage = response.errorMessage
                    if (errorMessage != null) {
                        DialogUtils.showLongToast(app, errorMessage)
                    } else {
                        DialogUtils.showShortToast(app, app.getString(R.string.unknown_error))
                    }
                }
            } else {
                ServiceMessageActivity.launcher.show(app)

                ItemAddedTracker.track(app)

                scope.launch(Dispatchers.Main) {
                    DialogUtils.showShortToast(app, app.getString(R.string.item_added_successfully))
                }
            }
        }
    }

    class DonateItemErrorHandler(private val scope: CoroutineScope, private val app: BaseApp) : (Throwable) -> Unit {

        override fun invoke(ex: Throwable) {
            ServiceMessageActivity.launcher.dismiss(app)

            val message = when (ex) {
                is t.g_2 -> if (ex.c().contains("You have reached your contract item limit")) {
                    app.getString(R.string.error_add_item_limit)
                } else {
                    ex.c()
                }
                is UnknownHostException -> if (!AppUtils.isNetworkAvailable(app)) app.getString(R.string.occureed_error) else ex.localizedMessage ?: ex.message
                else -> ex.localizedMessage ?: ex.message
            }

            scope.launch(Dispatchers.Main) {
                DialogUtils.showLongToast(app, message)
            }
        }
    }
}
