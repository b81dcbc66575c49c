/*
 * Turns navigation, dialog and service-message actions into Android screen changes. For a
 * navigation action the handler first passes the action on with next, then launches a main-thread
 * coroutine that looks up the live MainActivity, picks a fragment or starts an activity, sets the
 * header color, and swaps the fragment and drawer lock. Service messages open alert screens on
 * whichever activity is on top. Every coroutine is a child of parentJob, which the destroy
 * listener cancels. Both handlers return early without calling next when MainActivity has no
 * "main" scope.
 */
package com.rendarel.android.redux.middleware

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rendarel.android.app.BaseApp as RendarelApp
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.models.BidStatus
import com.rendarel.android.data.models.BidType
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.findLot
import com.rendarel.android.data.models.local.isClosed
import com.rendarel.android.geneticssale.R
import com.rendarel.android.helpers.ActivityWatcher
import app.di.findScope
import com.rendarel.android.objects.BroadcastSocketMessage
import app.util.AppUtils.buildPrefsKey
import app.util.SessionPrefs.getBoolean
import app.util.SessionPrefs.isOnsite
import app.util.SessionPrefs.setFlag
import app.state.AppState
import com.rendarel.android.redux.actions.DialogAction
import com.rendarel.android.redux.actions.InvoicesAction
import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.actions.ProfileAction
import com.rendarel.android.redux.actions.ServiceMessageAction
import com.rendarel.android.redux.states.MainState
import com.rendarel.android.screens.activities.add_cc.AddCreditCardActivity
import com.rendarel.android.screens.activities.add_edit_ticket_guest_info.AddEditTicketGuestInfoActivity
import com.rendarel.android.screens.activities.add_shipping_address.AddShippingAddressActivity
import com.rendarel.android.screens.activities.events_www_page.EventsPageActivity
import com.rendarel.android.screens.activities.invoice.InvoiceDetailActivity
import com.rendarel.android.screens.lotdetails.LotDetailsActivity
import com.rendarel.android.screens.main.MainActivity
import com.rendarel.android.screens.recurring_donation.detail.BradeTiaDetailActivity
import com.rendarel.android.screens.recurring_donation.edit.EditBradeTiaActivity
import com.rendarel.android.screens.servicemessage.ServiceMessageActivity
import com.rendarel.android.screens.servicemessage.ServiceMessageActivity.ServiceType
import com.rendarel.android.screens.ticketform.TicketFormFragment
import com.rendarel.android.screens.tutorial.NewTutorialActivity
import app.auction.ui.DonorInfoFragment
import app.auction.ui.additem.AddItemFragment
import com.rendarel.android.ui.admin.additemfill.AddItemFillFragment
import app.auction.ui.admin.AdminToolsFragment
import app.auctions.list.AuctionsListFragment
import app.chat.tabs.ChatTabsFragment
import app.checkin.guest.list.CheckInGuestsFragment
import app.auction.main.AuctionDetailsFragment
import app.bradetia.list.BradeTiaFragment
import app.checkin.guest.viewmodel.AuctionGuestDetailsFragment
import app.auction.cardentry.AuctionIntroFragment
import g.k.a.n.invoices.InvoicesFragment
import app.client.main.screens.about.AboutFragment
import app.alerts.ui.AlertsFragment
import help.HelpFragment
import app.profile.ProfileFragment
import app.purchase.ticket.TicketDetailsFragment
import app.search.ui.SearchFragment
import app.tickets.TicketsFragment
import app.ui.update.AppUpdateFragment
import app.common.util.getDrawable
import app.common.util.getStringRes as getString
import app.common.util.resolveThemeAttribute
import app.common.util.CommonUtils.toServiceMessageId
import app.redux.middleware.BaseMiddleware
import app.redux.middleware.ConfirmPostOnSiteListener
import app.redux.middleware.DeclinePostOnSiteListener
import app.redux.middleware.DialogMiddlewareLambda
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import redux.core.TypedMiddleware
import app.store2.Store

/**
 * The watcher is the only way this class reaches activities: every handler looks up its activity
 * through it when the action runs, instead of keeping a reference.
 */
@Suppress("UNCHECKED_CAST")
class NavigationMiddleware(internal val activityWatcher: ActivityWatcher, executors: AppExecutors) : BaseMiddleware<AppState>(executors) {

    /**
     * The lambda reads parentJob only when it is invoked, not when it is registered. So the
     * property declared below is already initialized by the time any activity is destroyed.
     */
    init {
        // Cancel pending navigation work when a hosting activity is destroyed
        activityWatcher.setDestroyListener { activity ->
            if (activity is MainActivity) parentJob.cancelChildren()

            // cancelChildren stops coroutines still in flight, such as one waiting in the 300 ms
            // delay, but leaves parentJob active so later actions can still launch.
            if (activity is LotDetailsActivity) parentJob.cancelChildren()
        }
    }

    /**
     * Parent of every coroutine launched by this middleware, so the destroy listener can cancel
     * all of them in one call.
     */
    internal val parentJob = Job()
    /**
     * Dispatchers.Main makes every launched block run on the UI thread, which fragment
     * transactions and activity starts require.
     */
    override val coroutineContext: CoroutineContext = parentJob + Dispatchers.Main

    /**
     * This is a getter, so the list is built from the handler properties on each access. As an
     * initializer it would run at construction, before those properties further down are assigned.
     */
    override val handlers get() = listOf(mainNavigationMiddleWare, dialogMiddleware, serviceMessageMiddleware)


    /**
     * Example: if the intro was accepted, Home shows AuctionDetailsFragment; otherwise it shows a
     * new auctions list.
     */
    internal fun homeFragmentFor(state: MainState) = when {
        state.isIntroAccepted -> AuctionDetailsFragment()
        else -> AuctionsListFragment.create()
    }

    /** App Navigation */
    private val mainNavigationMiddleWare = by<NavigationAction>(true) { store, action, next ->

        // Skip UI operations while the main screen scope is gone
        if (isMainFragmentMissing()) return@by

        next(action)

        // The block is dispatched to the main thread, so it runs only after next(action) has
        // returned. The store.state read inside is therefore taken after the action has gone down
        // the chain.
        launch {

            (activityWatcher.findActivityByKClass(MainActivity::class) as MainActivity?)?.apply mainActivity@{
                // The watcher can still return an activity that is finishing, so the destroyed
                // check keeps fragment transactions off a dead activity.
                if (!isDestroyed) {

                    // Stays null for actions that start an activity or toggle the drawer. In that
                    // case the fragment swap, menu lock and touch interceptor steps below are
                    // skipped.
                    var fragment: Fragment? = null
                    // Default header color. Only Intro, Dashboard and Auctions replace it.
                    var bgColor: Int = resolveThemeAttribute(R.attr.homeBackground)

                    when (action) {
                        is NavigationAction.Home -> fragment = homeFragmentFor(store.state.mainState)
                        is NavigationAction.Intro -> {
                            fragment = AuctionIntroFragment()
                            // Here bgRes is a theme attribute, resolved to a color through the
                            // activity theme.
                            bgColor = resolveThemeAttribute(action.bgRes)
                        }
                        is NavigationAction.Dashboard -> {
                            fragment = AuctionDetailsFragment()
                            bgColor = resolveThemeAttribute(action.bgRes)
                        }
                        is NavigationAction.Profile -> {
                            fragment = ProfileFragment()
                            // Profile state is initialized in the store while the fragment is
                            // being shown.
                            store.dispatch(ProfileAction.InitializeState.Start)
                        }
                        is NavigationAction.InvoiceDetail -> {
                            // The invoice goes into the store before the activity starts, since
                            // InvoiceDetailActivity.start receives no invoice argument.
                            store.dispatch(InvoicesAction.MoveSelectedInvoiceToState(action.invoice))
                            store.dispatch(ProfileAction.InitializeState.Start)
                            InvoiceDetailActivity.start(this)
                        }
                        is NavigationAction.TicketForm -> fragment = TicketFormFragment.newInstance(action.source)
                        is NavigationAction.Alerts -> fragment = AlertsFragment()
                        is NavigationAction.Help -> fragment = HelpFragment()
                        is NavigationAction.Menu -> toggleDrawer()
                        is NavigationAction.Invoices -> fragment = InvoicesFragment.newInstance(action.invoiceId)
                        is NavigationAction.BradeTia -> fragment = BradeTiaFragment()
                        is NavigationAction.Auctions -> {
                            fragment = AuctionsListFragment.create()
                            bgColor = action.bgRes
                        }
                        is NavigationAction.About -> fragment = AboutFragment()
                        is NavigationAction.Search -> fragment = SearchFragment()
                        // Branches without is compare by equality against single instances of
                        // NavigationAction, not by type.
                        NavigationAction.LotDetails -> LotDetailsActivity.startLotDetails(this)
                        is NavigationAction.DonateDetails -> EventsPageActivity.start(this, action.auctionGuid)
                        is NavigationAction.AddShippingAddress -> AddShippingAddressActivity.start(this, action.requestCode)
                        is NavigationAction.BuyTickets -> fragment = TicketsFragment.newInstance(action.ticketTab)
                        NavigationAction.TicketDetails -> fragment = TicketDetailsFragment()
                        NavigationAction.AppUpdate -> fragment = AppUpdateFragment()
                        is NavigationAction.CheckInGuests -> fragment = CheckInGuestsFragment()
                        NavigationAction.AuctionGuestDetails -> fragment = AuctionGuestDetailsFragment.newInstance()
                        is NavigationAction.AdminTools -> fragment = AdminToolsFragment()
                        is NavigationAction.AddItemMain -> fragment = AddItemFragment()
                        is NavigationAction.AddItemFill -> fragment = AddItemFillFragment()
                        is NavigationAction.AddCreditCard -> AddCreditCardActivity.start(this, action.style, action.requestCode)
                        is NavigationAction.Chat -> fragment = ChatTabsFragment()
                        is NavigationAction.DonorInfo -> fragment = DonorInfoFragment()
                        is NavigationAction.Tutorial -> {
                            // isChooseable selects which tutorial entry point is started.
                            if (action.isChooseable) NewTutorialActivity.startChooseable(this)
                            else NewTutorialActivity.start(this)
                        }
                        is NavigationAction.BradeTiaDetail -> BradeTiaDetailActivity.start(this, action.id)
                        is NavigationAction.EditBradeTia -> EditBradeTiaActivity.start(this, action.id)
                        is NavigationAction.AddEditTicketGuestInfo -> AddEditTicketGuestInfoActivity.start(this, action.guest)
                    }

                    // Runs for every action, including ones that only start an activity, so the
                    // header is reset to the default color unless the branch changed it.
                    setHeaderImage(bgColor)

                    fragment?.apply {
                        var needNavigation = true

                        val current = getCurrentFragment()
                        // Navigating to the screen already shown does not replace it; the new
                        // instance is dropped. Example: Alerts while an AlertsFragment is current
                        // skips the replace, but the menu lock and touch interceptor are still
                        // applied.
                        if (current != null && this::class.java == current::class.java) needNavigation = false

                        // First lock pass, through MainActivity's own applyMenuLock, before the
                        // transaction.
                        this@mainActivity.applyMenuLock(action.lockMenu)
                        if (needNavigation) replaceFragment(this, action.inAnimation, action.outAnimation)

                        // The delay suspends without blocking the main thread. Afterwards the lock
                        // is applied again through this class's applyMenuLock, after the replace
                        // has had time to run. If MainActivity is destroyed during the wait,
                        // cancelChildren cancels the coroutine at this point.
                        delay(300)
                        applyMenuLock(action.lockMenu, this@mainActivity)

                        // Decides whether touches are intercepted while the menu overlay is
                        // showing.
                        setTouchInterceptor(action.isMenuOverlayVisible)
                    }
                }
            }
        }
    }

    /** Dialogs */
    private val dialogMiddleware = by<DialogAction>(true, DialogMiddlewareLambda(this))

    /** Display service notifications */
    val serviceMessageMiddleware: TypedMiddleware<AppState, ServiceMessageAction.Message> = by(true) { store, action, next ->
        if (isMainFragmentMissing()) return@by

        activityWatcher.topActivity?.apply {
            // Same guard as in navigation: alert activities are started only from a top activity
            // that is not destroyed.
            if (!isDestroyed) {

                when (action) {
                    is ServiceMessageAction.Message.BidNotify -> {
                        // Without a loaded auction, the bid notice is dropped and nothing is
                        // registered.
                        if (store.state.mainState.auction != null) {
                            showBidStatusNotification(store, action.bid, this)
                            // Only this derived Register action is passed to next; the original
                            // message action never reaches the rest of the chain.
                            next(ServiceMessageAction.Service.Register(action.bid.toServiceMessageId()))
                        }
                    }
                    is ServiceMessageAction.Message.PurchaseNotify -> ServiceMessageActivity.startPurchaseRecord(this, action.purchase)
                    is ServiceMessageAction.Message.BidNotifyFromNotification -> {
                        // The alert screen depends on the type carried by the action; see
                        // showNotificationByType.
                        showNotificationByType(this, action)
                    }
                    is ServiceMessageAction.Message.Broadcast -> {
                        // Broadcasts that arrive while the app is in the background are dropped,
                        // not queued.
                        if (RendarelApp.isForeground()) ServiceMessageActivity.startBroadcastAlert(this, action.message)
                    }
                    is ServiceMessageAction.Message.LivestreamAnnouncement -> {
                        ServiceMessageActivity.startLivestreamAlert(this, action.auctionName)
                    }
                    is ServiceMessageAction.Message.ConfirmDonation -> {
                        // Null entries are removed from images before the list reaches the alert
                        // screen.
                        ServiceMessageActivity.startDonationAlert(this, action.name, action.description, action.termsAndRestrictions, action.category, action.fairMarketValue, action.images.filterNotNull())
                    }
                }
            }
        }
    }

    /**
     * Maps each of the three lock values to one drawer call on the given activity.
     */
    internal fun applyMenuLock(lock: MenuLock, activity: MainActivity) {
        when (lock) {
            MenuLock.UNLOCK -> activity.unlockDrawer()
            MenuLock.LOCK_OPENED -> activity.lockDrawerOpened()
            MenuLock.LOCK_CLOSED -> activity.lockDrawerClosed()
        }
    }


    /** Open bidder location dialog */
    internal fun showBidderLocationDialog(store: Store<AppState>, activity: Activity) {
        // The dialog is shown only when all of these hold: an auction is loaded, its location
        // check is on, its question is non-empty, and the prefs key for the auction is not yet
        // marked onsite.
        val auction = store.state.mainState.auction
        if (auction != null && auction.bidderLocationCheck) {
            val question = auction.bidderLocationQuestion
            if (!question.isNullOrEmpty()) {
                // The key comes from buildPrefsKey(auction), the same call sendWelcomeMessage uses
                // for its flag.
                val bidderLocationKey = buildPrefsKey(auction)
                if (!isOnsite(bidderLocationKey)) {
                    // The question text is used both as the dialog message and as an argument to
                    // both button listeners.
                    val bidderLocationLater = auction.bidderLocationQuestion
                    val bidderLocationNo = getString(R.string.btn_no)
                    val bidderLocationYes = getString(R.string.btn_yes)
                    val builder = MaterialAlertDialogBuilder(activity, R.style.AlertDialogHb_Bid)
                    builder.setBackground(getDrawable(R.drawable.dialog_bg_white_round_rect))
                    // The title is set to an empty string, so only the message shows.
                    builder.setTitle("")
                    builder.setMessage(bidderLocationLater)
                    // Not cancelable, so the dialog can be closed only through one of its buttons.
                    builder.setCancelable(false)
                    // The negative button is added only when the string lookup returns non-null.
                    // The positive button is always added.
                    if (bidderLocationNo != null) {
                        builder.setNegativeButton(bidderLocationNo, DeclinePostOnSiteListener("",
                                                                                              bidderLocationLater, false,
                                                                                              bidderLocationNo,
                                                                                              bidderLocationYes,
                                                                                              store,
                                                                                              store))
                    }
                    builder.setPositiveButton(bidderLocationYes, ConfirmPostOnSiteListener("", bidderLocationLater, false,
                                                                                           bidderLocationNo,
                                                                                           bidderLocationYes,
                                                                                           store,
                                                                                           store))
                    // Nothing here records that the dialog was shown. Whether it appears again
                    // depends on isOnsite for the same key.
                    builder.show()
                }
            }
        }
    }

    /**
     * Only LOSING, WINNING and PURCHASE open a screen; any other type is ignored without output.
     */
    internal fun showNotificationByType(context: Context, action: ServiceMessageAction.Message.BidNotifyFromNotification) {
        when (action.type) {
            ServiceType.LOSING -> ServiceMessageActivity.startLosingNotification(context, action.message, action.auctionId, action.itemId, action.imageUrl)
            ServiceType.WINNING -> ServiceMessageActivity.startWinningNotification(context, action.message, action.auctionId, action.itemId, action.imageUrl)
            ServiceType.PURCHASE -> ServiceMessageActivity.startPurchaseNotification(context, action.message, action.auctionId, action.itemId, action.imageUrl)
            else -> {
            }
        }
    }

    /**
     * The reserve price comes from the bid's own item, or from the lot looked up by itemId in the
     * current auction when the bid has no item.
     */
    internal fun showBidStatusNotification(store: Store<AppState>, bid: Bid, context: Context) {
        var reservePrice = bid.item?.reservePrice
        if (reservePrice == null) {
            reservePrice = findLot(store.state.mainState.auction, bid.itemId)?.reservePrice
        }

        // The lot is resolved the same way, so the reserve check below also works for bids that
        // arrive without an item.
        var lot = bid.item
        if (lot == null) lot = findLot(store.state.mainState.auction, bid.itemId)

        // Example: a WINNING bid with reserve 500 and current price 400 opens the reserve-not-met
        // alert. With reserve 300, it falls through to the winning or purchase alert. If the
        // reserve or lot cannot be found, this check is skipped.
        if (bid.status == BidStatus.WINNING && reservePrice != null && lot != null && reservePrice > lot.currentPrice) {
            ServiceMessageActivity.startReserveNotMetAlert(context, bid)
        } else if (bid.status == BidStatus.WINNING || bid.status == BidStatus.FAILED) {
            // BUY_NOW bids show the purchase alert; any other bid type shows the winning alert.
            if (bid.bidType == BidType.BUY_NOW) {
                ServiceMessageActivity.startPurchaseAlert(context, bid)
            } else {
                ServiceMessageActivity.startWinningAlert(context, bid)
            }
        } else if (bid.status == BidStatus.LOSING) {
            // Statuses other than WINNING, FAILED, LOSING and PURCHASE show nothing.
            ServiceMessageActivity.startLosingAlert(context, bid)
        } else if (bid.status == BidStatus.PURCHASE) {
            ServiceMessageActivity.startPurchaseAlert(context, bid)
        }
    }

    /**
     * Sends the auction's welcome text as a broadcast at most once per prefs key. It requires a
     * loaded auction that is open, assigned to the user, and has a non-empty welcome text.
     */
    internal fun sendWelcomeMessage(store: Store<AppState>) {
        val auction = store.state.mainState.auction
        if (auction != null && !isClosed(auction) && auction.isUserAssigned()) {
            val message = auction.welcomeForReceipt
            if (!message.isNullOrEmpty()) {
                val welcomeMessagePrefsKey = buildPrefsKey(auction)
                // Example: on the first call the flag is false, so the broadcast is dispatched and
                // the flag is set. Later calls with the same key find the flag true and return.
                if (!getBoolean(welcomeMessagePrefsKey)) {
                    val adminMessage = BroadcastSocketMessage()
                    adminMessage.name = auction.name
                    adminMessage.messageText = auction.welcomeForReceipt
                    // This goes through the whole store, so it reaches the Broadcast branch of
                    // serviceMessageMiddleware. That branch shows it only while the app is in the
                    // foreground.
                    store.dispatch(ServiceMessageAction.Message.Broadcast(adminMessage))
                    // The flag is set after dispatch whether or not the broadcast was shown, so a
                    // welcome dropped in the background is not sent again.
                    setFlag(welcomeMessagePrefsKey)
                }
            }
        }
    }

    /**
     * Returns true both when no MainActivity exists and when it exists without a "main" scope.
     */
    internal fun isMainFragmentMissing(): Boolean =
        (activityWatcher.findActivityByKClass(MainActivity::class) as MainActivity?)?.findScope("main") == null


    // Bidder location dialog button listeners; clicks need no handling
    class BidderLocationCancelListener(private val tag: String?, private val question: String?, private val answer: String?) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {

        }
    }

    class BidderLocationDismissListener(private val tag: String?, private val question: String?, private val ignored: Boolean, private val noBtnTitle: String?, private val yesBtnTitle: String?) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {

        }
    }

    class BidderLocationNegativeListener(private val tag: String?, private val question: String?, private val ignored: Boolean, private val noBtnTitle: String?, private val yesBtnTitle: String?) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {

        }
    }

    class BidderLocationPositiveListener(private val tag: String?, private val question: String?, private val ignored: Boolean, private val noBtnTitle: String?, private val yesBtnTitle: String?) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {

        }
    }
}
