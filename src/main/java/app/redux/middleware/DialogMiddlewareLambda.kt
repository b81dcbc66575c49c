/*
 * Middleware step for DialogAction. It drops the action when the main fragment is missing.
 * Otherwise it forwards the action down the chain, then shows the matching dialog or toast on the
 * current activity on the main dispatcher. Each branch of one when expression builds the UI for
 * one action case, either with MaterialAlertDialogBuilder or a DialogUtils helper. Listeners that
 * need context receive a shared DialogShowCoroutine built from the store and action, and a few
 * cases hand off to NavigationMiddleware instead.
 */
package app.redux.middleware

import app.store2.Store
import com.rendarel.android.redux.middleware.NavigationMiddleware
import com.rendarel.android.redux.middleware.NavigationMiddleware.BidderLocationCancelListener
import com.rendarel.android.redux.middleware.NavigationMiddleware.BidderLocationDismissListener
import com.rendarel.android.redux.middleware.NavigationMiddleware.BidderLocationNegativeListener
import com.rendarel.android.redux.middleware.NavigationMiddleware.BidderLocationPositiveListener
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.common.util.CommonUtils
import app.common.util.DialogUtils
import app.common.util.ResourceUtils
import app.state.AppState
import app.util.AppUtils
import app.util.SessionPrefs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.DialogAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.NumberFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Has the function type of a DialogAction middleware, so it is called directly as (store, action,
 * next); NavigationMiddleware supplies the coroutine scope, the activity watcher and some shared
 * dialog routines.
 */
class DialogMiddlewareLambda(mainMiddleware: NavigationMiddleware) : (Store<AppState>, DialogAction, (Any) -> Unit) -> Unit {

    private val mainMiddleware = mainMiddleware

    override fun invoke(store: Store<AppState>, action: DialogAction, next: (Any) -> Unit) {
        dispatchDialogAction(store, action, next)
    }

    /**
     * Returns as soon as the coroutine is launched, so the caller never waits for a dialog; all UI
     * work happens later on the main thread.
     */
    fun dispatchDialogAction(store: Store<AppState>, action: DialogAction, next: (Any) -> Unit) {
        // Returning here also skips next, so neither later middleware nor the reducers see the
        // action while the main fragment is missing.
        if (mainMiddleware.isMainFragmentMissing()) {
            return
        }
        // Forwarded before launching, so the rest of the chain handles the action whether or not a
        // dialog can be shown.
        next(action)
        // Views must be touched on the main thread; the coroutine runs in the NavigationMiddleware
        // scope, so cancelling that scope also stops pending dialogs.
        this.mainMiddleware.launch(Dispatchers.Main) {
            // With no current activity, or a destroyed one, the action is consumed with no UI at
            // all.
            mainMiddleware.activityWatcher.currentActivity?.let { currentActivity ->
                if (!currentActivity.isDestroyed) {
                    // One shared object per action, passed to every listener that needs the store
                    // and the originating action.
                    val outer = DialogShowCoroutine(store, action)
                    // An expression with no else branch, so the compiler demands a branch for
                    // every DialogAction case; cases written without is match singleton objects by
                    // equality.
                    val result = when (action) {
                        is DialogAction.PromptAddCC -> {
                            AppUtils.showAddCardDialog(currentActivity, action.lotImage, action.gatewayId, action.auctionId)
                        }
                        is DialogAction.PromptBuyTicket -> {
                            // A null lot image becomes an empty string; BuyTicketsNavigator gets
                            // both the activity and the shared object.
                            DialogUtils.showRequireTicket(currentActivity, action.lotImage.orEmpty(), BuyTicketsNavigator(currentActivity, outer))
                        }
                        is DialogAction.PromptRetry -> {
                            val message = (action as DialogAction.PromptRetry).errorMessage
                            val okText: String = ResourceUtils.getString(R.string.dialog_btn_retry)
                            val cancelLabel: String? = ResourceUtils.getString(R.string.cancel)
                            // The negative button uses CancelClickListener and the positive one
                            // RetryClickListener, both built with the shared object.
                            val dialogBuilder = MaterialAlertDialogBuilder(currentActivity, R.style.AlertDialogHb_Bid).apply {
                                setBackground(ResourceUtils.getDrawable(R.drawable.dialog_bg_white_round_rect))
                                setTitle("")
                                setMessage(message)
                                setCancelable(true)
                                // The label is typed nullable, so the negative button is added
                                // only when it is non-null, while the positive listener still
                                // receives it as it is.
                                cancelLabel?.let { cancelLabelNotNull -> setNegativeButton(cancelLabelNotNull, CancelClickListener("", message, true, cancelLabelNotNull, okText, outer)) }
                                setPositiveButton(okText, RetryClickListener("", message, true, cancelLabel, okText, outer))
                            }
                            dialogBuilder.show()
                        }
                        is DialogAction.PromptErrorFromBackend -> {
                            // Uses a custom layout, not the builder's message area: the title slot
                            // shows the connection error text, the warning slot the backend
                            // message.
                            val title: String = ResourceUtils.getString(R.string.poor_connection_error)
                            val message = (action as DialogAction.PromptErrorFromBackend).errorMessage
                            val okText: String = ResourceUtils.getString(R.string.dialog_btn_retry)
                            val cancelLabel: String? = ResourceUtils.getString(R.string.ok)

                            val customView = currentActivity.layoutInflater.inflate(R.layout.dialog_center_text_layout, null)
                            // show() returns the dialog, which must exist before the buttons are
                            // wired because both listeners take it; outside touches are then
                            // ignored, leaving the buttons or the back key to close it.
                            val dialog = MaterialAlertDialogBuilder(customView.context, R.style.DialogSurfaceStyle).setView(customView).show()
                                    .apply { setCanceledOnTouchOutside(false) }

                            // An empty title hides the title view instead of leaving a blank row.
                            if (title.isNotEmpty()) {
                                customView.findViewById<TextView>(R.id.tvDialogMessage)!!.text = title
                            } else {
                                customView.findViewById<TextView>(R.id.tvDialogMessage)!!.apply { if(visibility != View.GONE) {visibility = View.GONE} }
                            }
                            // Each !! throws if the layout lacks that id. The ok view runs
                            // RetryAndDismissListener and the cancel view DismissDialogListener,
                            // both with the dialog and the shared object.
                            customView.findViewById<TextView>(R.id.tvDialogWarning)!!.text = message
                            customView.findViewById<TextView>(R.id.tvDialogOk)!!.apply { text = okText; setOnClickListener(RetryAndDismissListener(dialog, title, message, okText, cancelLabel, outer)) }
                            customView.findViewById<TextView>(R.id.tvDialogCancel)!!.apply { text = cancelLabel; setOnClickListener(DismissDialogListener(dialog, title, message, okText, cancelLabel, outer)) }
                        }
                        is DialogAction.PromptErrorMessage -> {
                            val message = (action as DialogAction.PromptErrorMessage).errorMessage
                            val okText: String = ResourceUtils.getString(R.string.ok)
                            val cancelLabel: String? = ResourceUtils.getString(R.string.cancel)
                            // Both buttons use listeners nested in NavigationMiddleware, built
                            // from strings only and without the shared object.
                            MaterialAlertDialogBuilder(currentActivity, R.style.AlertDialogHb_Bid).apply {
                                setBackground(ResourceUtils.getDrawable(R.drawable.dialog_bg_white_round_rect))
                                setTitle("")
                                setMessage(message)
                                setCancelable(true)
                                cancelLabel?.let { cancelLabelNotNull -> setNegativeButton(cancelLabelNotNull, BidderLocationNegativeListener("", message, true, cancelLabelNotNull, okText)) }
                                setPositiveButton(okText, BidderLocationPositiveListener("", message, true, cancelLabel, okText))
                            }.show()
                        }
                        is DialogAction.PromptRemoveMaxBidToIncreaseNew -> {
                            // Falls back to USD when there is no auction or it has no currency
                            // code; for example, a null auction gives a USD formatter.
                            val currencyCodeLat: String = store.state.mainState.auction?.currencyCode ?: "USD"
                            val currencyFormat: NumberFormat = CommonUtils.createCurrencyFormat(currencyCodeLat)
                            DialogUtils.showRemoveMaxBid(
                                    currentActivity, currencyFormat, (action as DialogAction.PromptRemoveMaxBidToIncreaseNew).bid, RemoveMaxBidAction(outer)
                            )
                        }
                        is DialogAction.PromptSetMaxBid -> {
                            // The formatter and the lot are both forced non-null; a null in either
                            // throws inside the coroutine before any dialog appears.
                            val currencyFormat: NumberFormat = (action as DialogAction.PromptSetMaxBid).currencyFormatter!!
                            val lot: Lot = (action as DialogAction.PromptSetMaxBid).lot!!
                            DialogUtils.showProxyBidDialog(currentActivity, currencyFormat, (action as DialogAction.PromptSetMaxBid).maxAmount, lot, SetMaxBidHandler(outer))
                        }
                        is DialogAction.PromptRemoveMaxBid -> {
                            // The item name is read through safe calls, so a bid without an item
                            // passes null as the format argument.
                            val message  =
                                    ResourceUtils.getStringWithArgs(R.string.delete_max_bid_message, (action as DialogAction.PromptRemoveMaxBid).bid?.item?.name)
                            val okText: String = ResourceUtils.getString(R.string.ok)
                            val cancelLabel: String? = ResourceUtils.getString(R.string.cancel)
                            MaterialAlertDialogBuilder(currentActivity, R.style.AlertDialogHb_Bid).apply {
                                setBackground(ResourceUtils.getDrawable(R.drawable.dialog_bg_white_round_rect))
                                setTitle("")
                                setMessage(message)
                                setCancelable(true)
                                // Cancel uses NoopDialogListener and confirm uses
                                // RemoveMaxBidSuccessListener; both receive the shared object.
                                cancelLabel?.let { cancelLabelNotNull -> setNegativeButton(cancelLabelNotNull, NoopDialogListener("", message, true, cancelLabelNotNull, okText, outer)) }
                                setPositiveButton(okText, RemoveMaxBidSuccessListener("", message, true, cancelLabel, okText, outer))
                            }.show()
                        }
                        is DialogAction.PromptBuyMore -> {
                            DialogUtils.showBuyNowDialog(currentActivity, (action as DialogAction.PromptBuyMore).bid, (action as DialogAction.PromptBuyMore).currencyFormatter, BuyMoreBidHandler(outer))
                        }
                        is DialogAction.PromptBid -> {
                            DialogUtils.showBidDialog(currentActivity, (action as DialogAction.PromptBid).currencyFormatter, (action as DialogAction.PromptBid).bid, NewBidHandler(outer))
                        }
                        is DialogAction.PromptFinalDonation -> {
                            // The auction is forced non-null; the helper also gets the store and
                            // an InvoicesNavigator built on the shared object.
                            DialogUtils.showAuctionClosed(currentActivity, store, (action as DialogAction.PromptFinalDonation).hasAppeal, (action as DialogAction.PromptFinalDonation).auction!!, InvoicesNavigator(outer))
                        }
                        DialogAction.PromptAuctionReset -> {
                            val message: String = ResourceUtils.getString(R.string.auction_reset_hint)
                            val okText: String = ResourceUtils.getString(R.string.ok)
                            MaterialAlertDialogBuilder(currentActivity, R.style.AlertDialogHb_Bid).apply {
                                setBackground(ResourceUtils.getDrawable(R.drawable.dialog_bg_white_round_rect))
                                setTitle("")
                                setMessage(message)
                                // Not cancelable and with a single button, so back and outside
                                // touches do nothing and the dialog closes only through
                                // UnlockAuctionsClickListener.
                                setCancelable(false)
                                setPositiveButton(okText, UnlockAuctionsClickListener("", message, false, null, okText, outer))
                            }.show()
                        }
                        // The welcome and on-site cases delegate to NavigationMiddleware; the
                        // on-site one receives the activity already checked as live.
                        DialogAction.PromptWelcomeMessage  -> {
                            mainMiddleware.sendWelcomeMessage(store)
                        }
                        DialogAction.PromptOnSiteMessage -> {
                            mainMiddleware.showBidderLocationDialog(store, currentActivity)
                        }
                        is DialogAction.PromptTextMessage -> {
                            val message = (action as DialogAction.PromptTextMessage).text
                            val okText: String = ResourceUtils.getString(R.string.ok)
                            MaterialAlertDialogBuilder(currentActivity, R.style.AlertDialogHb_Bid).apply {
                                setBackground(ResourceUtils.getDrawable(R.drawable.dialog_bg_white_round_rect))
                                setTitle("")
                                setMessage(message)
                                setCancelable(true)
                                // A single button using the NavigationMiddleware dismiss listener,
                                // with no negative label.
                                setPositiveButton(okText, BidderLocationDismissListener("", message, true, null, okText))
                            }.show()
                        }
                        is DialogAction.PromptGuestIncompleteInfo  -> {
                            // A missing ticket name becomes an empty string; the helper gets the
                            // store directly, not the shared object.
                            DialogUtils.showIncompleteGuestList(currentActivity, (action as DialogAction.PromptGuestIncompleteInfo).ticketName.orEmpty(), store)
                        }
                        DialogAction.PromptRequireShippingAddress  -> {
                            val message: String = ResourceUtils.getString(R.string.confirm_shipping_address)
                            val positiveText: String = ResourceUtils.getString(R.string.btn_add)
                            val negativeText: String? = ResourceUtils.getString(R.string.cancel)
                            MaterialAlertDialogBuilder(currentActivity, R.style.AlertDialogHb_Bid).apply {
                                setBackground(ResourceUtils.getDrawable(R.drawable.dialog_bg_white_round_rect))
                                setTitle("")
                                setMessage(message)
                                setCancelable(true)
                                // As with retry, the negative button appears only for a non-null
                                // cancel string; Add runs RequireAddressClickListener with the
                                // shared object.
                                negativeText?.let { negativeTextNotNull -> setNegativeButton(negativeTextNotNull, IgnoreClickListener("", message, true, negativeTextNotNull, positiveText, outer)) }
                                setPositiveButton(positiveText, RequireAddressClickListener("", message, true, negativeText, positiveText, outer))
                            }.show()
                        }
                        DialogAction.PromptRecoveryDialog  -> {
                            // Does nothing when no session is saved. Example of the age check: a
                            // session saved 90 minutes ago is 5,400,000 ms old, within 7,200,000
                            // ms, so it is shown; one saved three hours ago is not.
                            SessionPrefs.getLastSession()?.let { session ->
                                // Only offer recovery for sessions saved within the last two hours
                                if ((Calendar.getInstance().getTimeInMillis() - session.dateInMillis) <= TimeUnit.HOURS.toMillis(2L)) DialogUtils.showAppRecovered(currentActivity, session.auctionId, session.auctionName.orEmpty(), store)
                                // Cleared whether or not the dialog appeared, so each saved
                                // session is offered at most once.
                                SessionPrefs.clearLastSession()
                            }
                        }
                        is DialogAction.ShowToast -> {
                            // Duration and gravity come from the action; the zero offsets place
                            // the toast exactly at that gravity.
                            Toast.makeText(currentActivity, (action as DialogAction.ShowToast).text, (action as DialogAction.ShowToast).duration).apply {
                                this.setGravity((action as DialogAction.ShowToast).gravity, 0, 0)
                            }.show()
                        }
                        is DialogAction.PromptAddCCFailure  -> {
                            val title: String = ResourceUtils.getString(R.string.add_cc_failure_title)
                            val message = action.msg
                            val positiveText: String = ResourceUtils.getString(R.string.ok)
                            // Uses the remove style and a real title, leaves cancelability at the
                            // builder default, and has a single ok button using the
                            // NavigationMiddleware cancel listener.
                            MaterialAlertDialogBuilder(currentActivity, R.style.AlertDialogHb_Remove).apply {
                                setBackground(ResourceUtils.getDrawable(R.drawable.dialog_bg_white_round_rect))
                                setTitle(title)
                                setMessage(message)
                                setPositiveButton(positiveText, BidderLocationCancelListener(title, message, positiveText))
                                create()
                            }.show()
                        }
                    }
                    // Consumes the when result, which keeps the when an expression checked for
                    // exhaustiveness.
                    CommonUtils.exhaustive(result)
                }
            }
        }
    }
}
