/*
 * Routes guest-related auction actions to their handlers. Each handler is a TypedMiddleware keyed
 * by one action class, and the handlers list hands them all to the base middleware. The class
 * delegates the auction, card and user repository interfaces to the injected repositories. That
 * lets the inline handlers, and the separate handler classes constructed with `this`, call
 * repository methods directly on the middleware. The check-in and link handlers read the current
 * auction from store state and wrap their network calls in progress show and hide actions. They
 * report outcomes by dispatching success, error or dialog-flow actions.
 */
package app.redux.middleware

import app.ui.dialog.click.CountriesCallback
import com.rendarel.android.objects.CountriesCollection

import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.AuctionsRepository
import com.rendarel.android.data.CCRepository
import com.rendarel.android.data.UserRepository
import com.rendarel.android.helpers.ActivityWatcher
import app.state.AppState
import com.rendarel.android.redux.actions.AuctionGuestAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import com.rendarel.android.screens.checkinguestdetails.GuestDialogFlow
import app.util.AppUtils
import kotlinx.coroutines.launch
import redux.core.TypedMiddleware

class AuctionGuestMiddleware(
        private val auctionsRepository: AuctionsRepository,
        private val userRepository: UserRepository,
        private val cardsRepository: CCRepository,
        internal val activityWatcher: ActivityWatcher,
        executors: AppExecutors
) : BaseMiddleware<AppState>(executors),
        AuctionsRepository by auctionsRepository,
        CCRepository by cardsRepository,
        UserRepository by userRepository {

    private val creditCardsListHandler = TypedMiddleware<AppState, AuctionGuestAction.CreditCards.List.Load>(false, AuctionGuestAction.CreditCards.List.Load::class, LoadCreditCardsHandler(this))
    /**
     * Countries are loaded only while an activity is on top. With no top activity the action is
     * silently dropped and no Success action ever follows.
     */
    private val countriesLoadHandler = TypedMiddleware<AppState, AuctionGuestAction.Countries.Load>(false, AuctionGuestAction.Countries.Load::class) { store, _, _ ->
        activityWatcher.topActivity?.let { context ->
            AppUtils.loadCountries(context, object : CountriesCallback { override fun onCountriesLoaded(countries: CountriesCollection) {
                store.dispatch(AuctionGuestAction.Countries.Success(countries))
            } })
        }
    }
    private val updateHandler = TypedMiddleware<AppState, AuctionGuestAction.Update.Data>(false, AuctionGuestAction.Update.Data::class, UpdateDataHandler(this))
    private val checkInHandler = TypedMiddleware<AppState, AuctionGuestAction.CheckIn.Data>(false, AuctionGuestAction.CheckIn.Data::class) { store, data, _ ->
        launch {
            // A missing auction ends the coroutine before progress is shown, so no matching hide
            // action is required.
            val auction = store.state.mainState.auction ?: return@launch
            store.dispatch(showProgressAction)
            // On success the checked-in guest is stored first and then the dialog flow is pushed
            // to Cancelled. On failure only the Error action is dispatched, and progress is hidden
            // in both cases.
            checkInGuest(data.guest, auction.id).withResult({ guest ->
                store.dispatch(AuctionGuestAction.CheckIn.Success(guest))
                store.dispatch(AuctionGuestAction.PushDialog(GuestDialogFlow.Cancelled))
            }, { error ->
                store.dispatch(AuctionGuestAction.CheckIn.Error(error))
            })
            store.dispatch(hideProgressAction)
        }
    }
    private val linkHandler = TypedMiddleware<AppState, AuctionGuestAction.Link.Data>(false, AuctionGuestAction.Link.Data::class) { store, data, _ ->
        launch {
            // This mirrors the check-in guard: with no current auction, nothing is looked up and
            // no dialog is pushed.
            val auction = store.state.mainState.auction ?: return@launch
            store.dispatch(showProgressAction)
            // Combine the found bidder's phone with the guest's paddle and phone
            getBidder(auction.id, data.linkModel.paddleBidder).let {
                // The original paddleBidder is used for the lookup before being overwritten with
                // the guest's paddle. The bidder phone prefers phone, falls back to userCellPhone,
                // and is null when the lookup returned no data.
                data.linkModel.copy(
                        bidderPhone = it.data?.phone ?: it.data?.userCellPhone,
                        paddleBidder = data.guest.paddleId,
                        guestPhone = data.guest.phone
                )
            }.let { model ->
                val register = data.registerToBid
                // Phone selection is checked before paddle selection, so a model needing both
                // shows the phone dialog. Each early return hides progress itself because it skips
                // the final hide.
                if (model.isNeedSelectMoreThanOneParameter() || model.isNeedSelectPhone()) {
                    store.dispatch(AuctionGuestAction.PushDialog(GuestDialogFlow.SelectPhone(data.guest, model, register)))
                    store.dispatch(hideProgressAction)
                    return@launch
                } else if (model.isNeedSelectPaddle()) {
                    store.dispatch(AuctionGuestAction.PushDialog(GuestDialogFlow.SelectPaddle(data.guest, model, register)))
                    store.dispatch(hideProgressAction)
                    return@launch
                }
                // After a successful link, registerToBid chooses between the register-complete
                // dialog, which receives the pair's second value, and plain dismissal. Failures go
                // to the shared handleError with the original action.
                linkGuest(model).withResult({ pair ->
                    if (register) {
                        store.dispatch(AuctionGuestAction.PushDialog(GuestDialogFlow.GuestRegisterComplete(pair.second)))
                    } else {
                        store.dispatch(AuctionGuestAction.PushDialog(GuestDialogFlow.Dismissed))
                    }
                }, { error ->
                    handleError(store, error, data)
                })
            }
            store.dispatch(hideProgressAction)
        }
    }
    private val cardRemoveHandler = TypedMiddleware<AppState, AuctionGuestAction.Card.Remove.Data>(false, AuctionGuestAction.Card.Remove.Data::class, RemoveCardHandler(this))
    private val registerHandler = TypedMiddleware<AppState, AuctionGuestAction.Register.Data>(false, AuctionGuestAction.Register.Data::class, RegisterGuestHandler(this))
    private val sendAuthLinkHandler = TypedMiddleware<AppState, AuctionGuestAction.SendAuthLink>(false, AuctionGuestAction.SendAuthLink::class, SendAuthLinkHandler(this))

    /**
     * The getter builds a new list on every access, in the order shown.
     */
    override val handlers: List<TypedMiddleware<AppState, out AuctionGuestAction>>
        get() = listOf(
                creditCardsListHandler,
                countriesLoadHandler,
                updateHandler,
                linkHandler,
                checkInHandler,
                cardRemoveHandler,
                registerHandler,
                sendAuthLinkHandler
        )
}
