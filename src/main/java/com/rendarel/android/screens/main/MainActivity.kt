/*
 * Hosts the main auction screen: a sliding drawer menu, a content frame whose fragment is swapped
 * by replaceFragment, and a top alert banner driven by AuctionViewModel LiveData. onCreate runs
 * the setup in a fixed order. It registers the broadcast receiver, stops early for a
 * ProcessPhoenix process or restored state, and sends unauthorized users to StartActivity. It then
 * opens socket channels, wires the drawer menu, starts observers and deep-link routes, and
 * measures the header image. Intent extras, local broadcasts, banner callbacks and back presses
 * all end in view-model calls or fragment methods. The companion's resumed and activeCount are
 * shared with the rest of the app.
 */
package com.rendarel.android.screens.main

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import app.attrs.RestoredAppException as AppException
import app.attrs.ViewIds
import app.base.BaseActivity
import org.koin.android.ext.android.getKoin
import app.common.util.awaitRootWindowInsets
import app.common.util.awaitViewSize
import app.common.util.getDimensionPixelSize2 as dimenPx
import app.common.util.getDrawable as drawableOf
import app.client.core.extensions.isKeyboardShown
import app.common.util.map
import app.common.util.setWidth
import app.common.util.getStringRes as stringOf
import app.common.util.secondsToMillis as timerMillis
import app.common.util.debounce
import app.common.util.filter
import app.common.util.toSingleEvent
import app.state2.TopBannerState
import app.auction.main.AuctionDetailsFragment
import app.auction.main.FeatureFlags
import app.base.ui.ProgressController
import app.checkin.guest.list.CheckInGuestsFragment
import app.checkin.guest.viewmodel.AuctionGuestDetailsFragment
import app.auction.cardentry.AuctionIntroFragment
import app.auction.viewmodel.AuctionViewModel
import app.purchase.ticket.TicketDetailsFragment
import app.search.ui.SearchFragment
import app.util.AnalyticsTracker
import app.util.AppUtils
import app.util.SessionPrefs
import deeplink.DeepLinkRouter
import app.ui.dialog.click.bindClick
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rendarel.android.data.models.local.LastSession
import com.rendarel.android.data.services.SocketService
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.states.BannerInternetStatus
import com.rendarel.android.redux.states.BannerStatus
import com.rendarel.android.screens.activities.StartActivity
import com.rendarel.android.screens.activities.register.RegisterActivity
import com.rendarel.android.screens.lotdetails.LotDetailsActivity
import com.rendarel.android.screens.ticketform.TicketFormFragment
import com.rendarel.android.ui.TopAlertView
import com.jakewharton.processphoenix.ProcessPhoenix
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * Registered as the top alert view's listener in onCreate, so the banner callbacks overridden
 * below react to that view.
 */
class MainActivity : BaseActivity<AuctionViewModel>(AuctionViewModel::class), TopAlertListener {

    override val layoutId: Int = R.layout.activity_better_main
    /**
     * Widths that applyMenuLock gives the content frame and top alert view; 0 means no width is
     * known yet, and the width is then left unchanged.
     */
    internal var closedInset = 0
    internal var openedInset = 0
    /**
     * Last header image resource applied, so setHeaderImage can skip repeats; 0 means none yet.
     */
    private var imageResId = 0
    private val progressController = ProgressController()
    /**
     * Saved state of the last CheckInGuestsFragment that was replaced, handed to the next
     * CheckInGuestsFragment so it reopens as it was left.
     */
    private var savedFragmentState: Fragment.SavedState? = null
    /**
     * Created in registerReceivers during onCreate and unregistered in onDestroy.
     */
    internal var actionReceiver: BroadcastReceiver? = null

    /**
     * UNLOCK and LOCK_CLOSED both use closedInset, and LOCK_OPENED uses openedInset. The content
     * frame and banner always get the same width, and any other lock value changes nothing.
     */
    fun applyMenuLock(menuLock: MenuLock) {
        when (menuLock) {
            MenuLock.UNLOCK -> {
                if (closedInset != 0) {
                    setWidth(findViewById<FrameLayout>(ViewIds.contentFrame)!!, closedInset)
                    setWidth(findViewById<TopAlertView>(ViewIds.topAlertView)!!, closedInset)
                }
            }
            MenuLock.LOCK_OPENED -> {
                if (openedInset != 0) {
                    setWidth(findViewById<FrameLayout>(ViewIds.contentFrame)!!, openedInset)
                    setWidth(findViewById<TopAlertView>(ViewIds.topAlertView)!!, openedInset)
                }
            }
            MenuLock.LOCK_CLOSED -> {
                if (closedInset != 0) {
                    setWidth(findViewById<FrameLayout>(ViewIds.contentFrame)!!, closedInset)
                    setWidth(findViewById<TopAlertView>(ViewIds.topAlertView)!!, closedInset)
                }
            }
            else -> {
            }
        }
    }

    internal fun showAuctionEnded(isFinalized: Boolean) {
        // Clears the user-closed flag first, so the banner reappears even if the user dismissed it
        // earlier.
        findViewById<TopAlertView>(ViewIds.topAlertView)!!.setIsClosedByUser(false)
        findViewById<TopAlertView>(ViewIds.topAlertView)!!.showTimerAlert(true)
        // Only a finalized auction without winning bids leads to a prompt. Pending payments take
        // priority over the donation prompt.
        if (isFinalized && !viewModel.hasWinningBids) {
            if (viewModel.hasPendingPayments) {
                viewModel.checkUnpaidInvoices()
            } else {
                viewModel.promptFinalDonation()
            }
        }
    }

    internal fun updateConnectivity(bannerState: TopBannerState) {
        // Statuses other than DISCONNECTED and CONNECTED are ignored here.
        when (bannerState.internetStatus) {
            BannerInternetStatus.DISCONNECTED -> {
                findViewById<TopAlertView>(ViewIds.topAlertView)!!.showNoInternet(R.string.no_internet_warning)
            }
            BannerInternetStatus.CONNECTED -> {
                findViewById<TopAlertView>(ViewIds.topAlertView)!!.hideNoInternet()
                // After reconnecting, the timer is shown again only while time is left on it.
                if (viewModel.hasTimerTimeLeft) {
                    findViewById<TopAlertView>(ViewIds.topAlertView)!!.setIsClosedByUser(false)
                    findViewById<TopAlertView>(ViewIds.topAlertView)!!.showTimer()
                }
            }
            else -> {
            }
        }
    }

    internal fun showExtendedAlert() {
        findViewById<TopAlertView>(ViewIds.topAlertView)!!.setIsClosedByUser(false)
        findViewById<TopAlertView>(ViewIds.topAlertView)!!.showTimerExtended(true)
    }

    /**
     * Values are converted from seconds to milliseconds. For example, start 100, end 400 and
     * remaining 120 give totalTime 300000 ms and remaining 120000 ms. A remaining value of zero or
     * less resets the timer instead of showing it.
     */
    internal fun showTimerAlert(bannerState: TopBannerState) {
        val remaining = timerMillis(bannerState.timerRemaining)
        val totalTime = timerMillis(bannerState.timerEndTime - bannerState.timerStartTime)
        if (remaining > 0L) {
            findViewById<TopAlertView>(ViewIds.topAlertView)!!.hideNoInternet()
            findViewById<TopAlertView>(ViewIds.topAlertView)!!.setIsClosedByUser(false)
            findViewById<TopAlertView>(ViewIds.topAlertView)!!.showTimer()
            findViewById<TopAlertView>(ViewIds.topAlertView)!!.setTimerTime(remaining, totalTime)
        } else {
            findViewById<TopAlertView>(ViewIds.topAlertView)!!.resetTimer()
        }
    }

    /**
     * Both buttons receive the same dialogListener along with the texts. The negative button is
     * added only when the cancel string resolves to non-null. The caller's lambda, finish() from
     * onBackPressed, is what actually ends the screen.
     */
    private fun showQuitDialog(dialogListener: () -> Unit) {
        val quitText = stringOf(R.string.quit_app_message)
        val closeText = stringOf(R.string.btn_quit)
        val cancelText = stringOf(R.string.cancel)
        MaterialAlertDialogBuilder(this, R.style.AlertDialogHb_Bid).apply {
            setBackground(drawableOf(R.drawable.dialog_bg_white_round_rect))
            setTitle("")
            setMessage(quitText)
            setCancelable(true)
            cancelText?.let {
                setNegativeButton(cancelText, DismissClickListener("", quitText, true, cancelText, closeText, dialogListener))
            }
            setPositiveButton(closeText, ConfirmClickListener("", quitText, true, cancelText, closeText, dialogListener))
        }.show()
    }

    // Lot image height that fills the space left by the name, info and bottom menu rows
    internal fun computeDrawerOffset(totalHeight: Int, width: Int): Int {
        // Both branches come to centerHeight minus name and info heights. For example, width 1080
        // gives targetHeight 675, and totalHeight 1920 with a bottom menu of 150 gives
        // centerHeight 1770. Name 60 and info 200 then make expectedHeight 935, so diff is 835 and
        // the result is 1510.
        val targetHeight = (width / LOT_ASPECT_RATIO).roundToInt()
        val centerHeight = totalHeight - getLotBottomMenuHeight()
        val expectedHeight = targetHeight + getLotNameHeight() + getLotItemInfoHeight()
        return if (expectedHeight > centerHeight) {
            val extra = expectedHeight - centerHeight
            targetHeight - extra
        } else {
            val diff = centerHeight - expectedHeight
            targetHeight + diff
        }
    }

    /**
     * Returns null whenever the content frame holds any other fragment, so the banner callbacks
     * that use it with ?. then do nothing.
     */
    internal fun findLotFragment(): AuctionDetailsFragment? =
        supportFragmentManager.findFragmentById(findViewById<FrameLayout>(ViewIds.contentFrame)!!.id) as? AuctionDetailsFragment

    fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(findViewById<FrameLayout>(ViewIds.contentFrame)!!.id)
    }

    /** The idling resource the auctions list reports to while it loads. */
    fun getProgressController(): ProgressController = progressController

    /**
     * These three dimension resources are the fixed rows that computeDrawerOffset subtracts from
     * the screen height.
     */
    private fun getLotItemInfoHeight(): Int {
        return dimenPx(R.dimen.lot_item_info_height)
    }

    private fun getLotNameHeight(): Int {
        return dimenPx(R.dimen.lot_name_height)
    }

    private fun getLotBottomMenuHeight(): Int {
        return dimenPx(R.dimen.lot_bottom_menu_height)
    }

    /**
     * A missing id reads as -1 and a missing string as "". A sender type of "message" opens the
     * auction, any other non-empty type becomes a bid notification, and an empty type does
     * nothing.
     */
    private fun handleIntentExtras(intent: Intent) {
        val senderType = intent.getStringExtra(EXTRA_SENDER_TYPE) ?: ""
        val auctionId = intent.getIntExtra(EXTRA_AUCTION_ID, -1)
        val lotId = intent.getIntExtra(EXTRA_LOT_ID, -1)
        val message = intent.getStringExtra(EXTRA_MESSAGE) ?: ""
        val imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL) ?: ""

        if (intent.hasExtra(EXTRA_SENDER_TYPE)) {
            when {
                senderType == "message" -> handleMessage(auctionId)
                senderType.isNotEmpty() -> handleNotification(message, auctionId, lotId, imageUrl, senderType)
            }
        }

        // Extras are stripped after handling, so a later read of the same Intent finds none and
        // does not repeat the action.
        intent.removeExtras()
    }

    /**
     * Removes only the five keys this screen reads; other extras stay on the Intent.
     */
    private fun Intent.removeExtras() {
        removeExtra(EXTRA_SENDER_TYPE)
        removeExtra(EXTRA_AUCTION_ID)
        removeExtra(EXTRA_LOT_ID)
        removeExtra(EXTRA_MESSAGE)
        removeExtra(EXTRA_IMAGE_URL)
    }

    /**
     * A locked drawer changes onBackPressed to the navigate-home path and makes toggleDrawer a
     * no-op.
     */
    fun lockDrawerClosed() {
        findViewById<DuoDrawerLayout>(ViewIds.drawerLayout)!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    fun lockDrawerOpened() {
        findViewById<DuoDrawerLayout>(ViewIds.drawerLayout)!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN)
    }

    /**
     * Ignored once the auction is closed, and also when no lot fragment is showing.
     */
    override fun onRefreshRequested() {
        if (!viewModel.isAuctionClosed) {
            findLotFragment()?.refreshAuction()
        }
    }

    /**
     * Target of the CLOSE_DRAWER broadcast; a closed drawer is left alone.
     */
    internal fun closeDrawerIfOpen() {
        findViewById<DuoDrawerLayout>(ViewIds.drawerLayout)!!.run {
            if (isDrawerOpen()) {
                closeDrawer()
            }
        }
    }

    /**
     * Target of the PRESS_BACK broadcast, so a broadcast back press goes through the same
     * branching as the hardware key.
     */
    internal fun pressBack() {
        onBackPressed()
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every visible fragment gets the result, not only the one in the content frame, so bottom
        // sheets shown by replaceFragment receive it too.
        supportFragmentManager.fragments.run {
            forEach { fragment ->
                if (fragment.isVisible) {
                    fragment.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onBackPressed() {
        // With the drawer locked, back navigates home with the menu unlocked. Ticket details,
        // guest details and the ticket form handle back themselves and return before that. The
        // auction intro only clears its fields and then still goes home.
        if (findViewById<DuoDrawerLayout>(ViewIds.drawerLayout)!!.isDrawerLocked()) {
            var animIn = R.anim.fast_fade_in
            var animOut = R.anim.slide_out_to_right
            val fragment = getCurrentFragment()
            when (fragment) {
                is TicketDetailsFragment -> {
                    fragment.syncSelection()
                    return
                }
                is AuctionGuestDetailsFragment -> {
                    fragment.refreshGuest()
                    return
                }
                is TicketFormFragment -> {
                    fragment.handleSourceAction()
                    return
                }
                is AuctionIntroFragment -> {
                    fragment.clearEntryFields()
                }
            }
            // The slide-in animation is used only when the drawer is closed and the search screen
            // is not current. Search instead keeps the fade-in and slides out to the bottom.
            if (!findViewById<DuoDrawerLayout>(ViewIds.drawerLayout)!!.isDrawerOpen() && (fragment !is SearchFragment)) {
                animIn = R.anim.slide_in_to_right
            }
            if (fragment is SearchFragment) {
                animOut = R.anim.fast_slide_out_to_bottom
            }
            viewModel.navigate(NavigationAction.Home().apply {
                lockMenu = MenuLock.UNLOCK
                inAnimation = animIn
                outAnimation = animOut
            })
         } else {
             // With the drawer unlocked, auction details handles back itself; any other fragment,
             // or none, asks before finishing.
             when (val fragment = getCurrentFragment()) {
                 is AuctionDetailsFragment -> fragment.onBackPressedInAuction()
                 else -> showQuitDialog { finish() }
             }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fullscreen is applied before super.onCreate, so it is already in place when the layout
        // is set.
        AppUtils.makeFullscreen(window)
        super.onCreate(savedInstanceState)
        // The receiver is registered before the early returns below, so it exists on every path
        // and onDestroy can always unregister it.
        registerReceivers()
        // In ProcessPhoenix's restart process, no further setup runs.
        if (ProcessPhoenix.isPhoenixProcess(this)) return
        // A re-created instance never runs with restored state: it finishes its task and throws.
        if (savedInstanceState != null) {
            finishAndRemoveTask()
            throw AppException()
        }

        val authorization = SessionPrefs.getAuthorization()
        // Without a stored authorization, the user goes to StartActivity and this screen ends
        // before any socket or view setup.
        if (AppUtils.isEmptyText(authorization)) {
            startActivity(Intent(this, StartActivity::class.java))
            finish()
            return
        }

        getKoin().getOrCreateScope("main")
        SocketService.init(this)
        // The user channel is joined only when a user GUID is stored.
        SessionPrefs.getUserGuid()?.let { guid -> SocketService.connectToUserChannel(this, guid) }

        findViewById<DuoDrawerLayout>(ViewIds.drawerLayout)!!.setSlidingMenuMode(true)
        findViewById<DuoDrawerLayout>(ViewIds.drawerLayout)!!.run {
            // The pre-draw listener receives both the drawer and this activity.
            viewTreeObserver.addOnPreDrawListener(DrawerPreDrawListener(this, this@MainActivity))
        }
        // The menu stays invisible until the drawer opens or starts being dragged; see the drawer
        // listener below.
        findViewById<DuoDrawerLayout>(ViewIds.drawerLayout)!!.getMenuView().setVisibility(View.INVISIBLE)

        // One listener serves every menu row and picks the navigation action by view id. Close
        // returns home unlocked with the menu overlay visible.
        val parentListener = View.OnClickListener {
            when (it.id) {
                R.id.menuItemAbout -> viewModel.navigate(NavigationAction.About())
                R.id.menuItemAlerts -> viewModel.navigate(NavigationAction.Alerts())
                R.id.menuItemAuctions -> viewModel.navigate(NavigationAction.Auctions())
                R.id.menuItemProfile -> viewModel.navigate(NavigationAction.Profile())
                R.id.menuItemClose -> viewModel.navigate(NavigationAction.Home().apply {
                    lockMenu = MenuLock.UNLOCK
                    isMenuOverlayVisible = true
                })
                R.id.menuItemHelp -> viewModel.navigate(NavigationAction.Help())
                R.id.menuItemInvoices -> viewModel.navigate(NavigationAction.Invoices())
                R.id.menuItemBradeTia -> viewModel.navigate(NavigationAction.BradeTia())
            }
        }
        bindClick(findViewById<ImageView>(R.id.menuItemClose)!!, parentListener)
        bindClick(findViewById<LinearLayout>(R.id.menuItemProfile)!!, parentListener)
        bindClick(findViewById<FrameLayout>(R.id.menuItemAlerts)!!, parentListener)
        bindClick(findViewById<LinearLayout>(R.id.menuItemHelp)!!, parentListener)
        bindClick(findViewById<FrameLayout>(R.id.menuItemInvoices)!!, parentListener)
        bindClick(findViewById<LinearLayout>(R.id.menuItemBradeTia)!!, parentListener)
        bindClick(findViewById<LinearLayout>(R.id.menuItemAuctions)!!, parentListener)
        bindClick(findViewById<LinearLayout>(R.id.menuItemAbout)!!, parentListener)

        // On open, the lot fragment is told the drawer covers it, the menu is shown and unpaid
        // invoices are reloaded. Closing reverses the first two.
        findViewById<DuoDrawerLayout>(ViewIds.drawerLayout)!!.setDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                findLotFragment()?.setDrawerState(View.INVISIBLE)
                findViewById<DuoDrawerLayout>(ViewIds.drawerLayout)!!.getMenuView().visibility = View.VISIBLE
                viewModel.loadUnpaidInvoices()
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                findLotFragment()?.setDrawerState(View.VISIBLE)
                findViewById<DuoDrawerLayout>(ViewIds.drawerLayout)!!.getMenuView().visibility = View.INVISIBLE
            }

            override fun onDrawerStateChanged(newState: Int) {
                super.onDrawerStateChanged(newState)
                // Shows the menu as soon as dragging begins, so it is visible while the drawer
                // slides rather than only once it is fully open.
                if (newState == DrawerLayout.STATE_DRAGGING) {
                    val menuView = findViewById<DuoDrawerLayout>(ViewIds.drawerLayout)!!.getMenuView()
                    if (menuView.visibility != View.VISIBLE) {
                        menuView.visibility = View.VISIBLE
                    }
                }
            }
        })

        // The screen always starts on home, unlocked with the overlay visible; intent extras
        // handled at the end of onCreate may then navigate elsewhere.
        viewModel.navigate(NavigationAction.Home().apply {
            lockMenu = MenuLock.UNLOCK
            isMenuOverlayVisible = true
        })

        observeLiveData(viewModel.flagVisible.map(VisibilityMapper), VisibilitySetter(findViewById<View>(ViewIds.overlayView)!!))

        // The value is a menu view id. The child with that id is selected and every other child is
        // deselected, so at most one row is highlighted.
        observeLiveData(viewModel.summaryCount) { menuId ->
            val layout = findViewById<LinearLayout>(ViewIds.menuItems)!!
            val childCount = layout.childCount
            for (i in 0 until childCount) {
                val view = layout.getChildAt(i)
                view.isSelected = view.id == menuId
            }
        }

        // Runs only when the value is true. It logs the dashboard event and joins the auction
        // channel. A closed auction just updates the banner, while an open one runs guest and
        // message checks and syncs the timer when time remains. Both cases then look for puzzles
        // and save the session.
        observeLiveData(viewModel.paused) { isPaused ->
            if (isPaused) {
                AnalyticsTracker.sendEvent(
                    "Auction Dashboard",
                    viewModel.auctionName + "." + viewModel.auctionStatus
                )
                SocketService.connectToAuctionChannel(this, viewModel.auctionGuid)
                if (viewModel.isAuctionClosed) {
                    viewModel.updateBannerAuctionEnded()
                } else {
                    viewModel.checkCompleteGuestList()
                    viewModel.promptWelcomeMessage()
                    viewModel.promptOnSiteMessage()
                    viewModel.loadGuestList()
                    if (viewModel.timerRemaining > 0) {
                        viewModel.syncTimer()
                    }
                }
                viewModel.findPuzzles()
                saveSession()
            }
        }

        observeLiveData(viewModel.hasPendingIds, UnpaidInvoiceDialog(this))

        // The 100 ms debounce collapses bursts of banner updates into the last one. Any status not
        // listed hides all alerts.
        observeLiveData(viewModel.settings.debounce(100L)) { bannerState ->
            when (bannerState.status) {
                BannerStatus.TIMER -> showTimerAlert(bannerState)
                BannerStatus.AUCTION_ENDED -> showAuctionEnded(bannerState.isAuctionFinalized)
                BannerStatus.CONNECTIVITY -> updateConnectivity(bannerState)
                BannerStatus.EXTENDED -> showExtendedAlert()
                else -> findViewById<TopAlertView>(ViewIds.topAlertView)!!.hideAlerts()
            }
        }
        // INVISIBLE rather than GONE keeps the badge's space in the layout. A count of zero or
        // less hides it.
        observeLiveData(viewModel.alertCount) { count ->
            if (count > 0) {
                val view = findViewById<TextView>(ViewIds.alertsCount)!!
                if (view.visibility != View.VISIBLE) {
                    view.visibility = View.VISIBLE
                }
                findViewById<TextView>(ViewIds.alertsCount)!!.text = count.toString()
            } else {
                val view = findViewById<TextView>(ViewIds.alertsCount)!!
                if (view.visibility != View.INVISIBLE) {
                    view.visibility = View.INVISIBLE
                }
            }
        }
        // The invoices badge shows this value as text when positive and hides it otherwise.
        observeLiveData(viewModel.timer) { time ->
            if (time > 0) {
                val view = findViewById<TextView>(ViewIds.invoicesCount)!!
                if (view.visibility != View.VISIBLE) {
                    view.visibility = View.VISIBLE
                }
                findViewById<TextView>(ViewIds.invoicesCount)!!.text = time.toString()
            } else {
                val view = findViewById<TextView>(ViewIds.invoicesCount)!!
                if (view.visibility != View.INVISIBLE) {
                    view.visibility = View.INVISIBLE
                }
            }
        }

        viewModel.loadAllInvoices()

        // Session checks start only while authorized and the soft keyboard is not showing.
        if (SessionPrefs.getAuthorization() != null && !isKeyboardShown(this)) {
            viewModel.startSessionChecks()
        }

        findViewById<TopAlertView>(ViewIds.topAlertView)!!.setOnTimerUpdateListener(this)

        // Each observer filters the shared URI stream down to one kind of link and hands it to its
        // own opener.
        with(DeepLinkRouter.instance) {
            observeLiveData(getUriLiveData().filter(AuctionUriCheck).toSingleEvent(), AuctionUriOpener(viewModel))
            observeLiveData(getUriLiveData().filter(LotUriCheck).toSingleEvent(), LotUriOpener(viewModel))
            observeLiveData(getUriLiveData().filter(InvoiceUriCheck).toSingleEvent(), InvoiceUriOpener(viewModel))
            observeLiveData(getUriLiveData().filter(ProfileUriCheck).toSingleEvent()) { viewModel.openProfile() }
        }

        // Measured only while the shared value is 0, since onDestroy resets it. The coroutine
        // waits for the header image's size and the root insets. For example, height 2000 with top
        // inset 80 and bottom inset 0 gives totalHeight 1920 before computeDrawerOffset.
        if (activeCount == 0) {
            launch {
                val imageSize = findViewById<ImageView>(ViewIds.headerImage)!!.awaitViewSize()!!
                val insets = findViewById<ImageView>(ViewIds.headerImage)!!.awaitRootWindowInsets()!!
                val totalHeight = imageSize.height - (insets.systemWindowInsetTop + insets.systemWindowInsetBottom)
                activeCount = computeDrawerOffset(totalHeight, imageSize.width)
            }
        }
        // Extras are processed only when an auction id was passed; onNewIntent applies the same
        // rule.
        if (intent.hasExtra(EXTRA_AUCTION_ID)) {
            handleIntentExtras(intent)
        }
    }

    public override fun onDestroy() {
        val message = "onDestroy :: isFinishing=$isFinishing"
        // Resetting to 0 makes the next creation measure the header image again.
        activeCount = 0
        findViewById<DuoDrawerLayout>(ViewIds.drawerLayout)!!.setDrawerListener(null)
        // The socket service is stopped only when the activity is finishing.
        if (isFinishing) {
            SocketService.stop(this)
        }
        super.onDestroy()
        // Unregistered after super.onDestroy; the receiver exists whenever onCreate ran.
        unregisterActionReceiver()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.run {
            if (hasExtra(EXTRA_AUCTION_ID)) {
                handleIntentExtras(intent)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared after super.onPause and set before super.onResume, so the flag is false only
        // between those calls.
        resumed = false
    }

    override fun onResume() {
        resumed = true
        super.onResume()
        val currentTime = Calendar.getInstance().timeInMillis
        // The version check runs at most once a day after the stored check time, and only when
        // authorized. For example, a check stored at 10:00 yesterday and a resume at 10:01 today
        // is more than a day apart, so a request is sent.
        if (currentTime - SessionPrefs.getAppUpdateCheckTime() > TimeUnit.DAYS.toMillis(1)) { //24 hours
            if (!SessionPrefs.getAuthorization().isNullOrEmpty()) {
                viewModel.requestAppVersion()
            }
        }
    }

    private fun handleMessage(auctionId: Int) {
        LotDetailsActivity.run {
            // A lot details screen that is open is finished by broadcast before the auction is
            // opened.
            if (isCreated()) {
                sendFinishBroadcast(this@MainActivity)
            }
        }
        // With the flag off, a message for the auction already loaded just opens its dashboard.
        // With the flag on, the auction is always reloaded from the notification.
        if (!FeatureFlags.isEnabled()) {
            if (auctionId == viewModel.auctionId) {
                viewModel.openDashboard()
            } else {
                viewModel.loadFromNotification(auctionId)
            }
        } else {
            viewModel.loadFromNotification(auctionId)
        }
    }

    private fun registerReceivers() {
        actionReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    PRESS_BACK -> pressBack()
                    CLOSE_DRAWER -> closeDrawerIfOpen()
                }
            }
        }
        val mFilter = IntentFilter().apply {
            addAction(PRESS_BACK)
            addAction(CLOSE_DRAWER)
        }
        // On API 33 and above the receiver is registered with RECEIVER_NOT_EXPORTED; below that it
        // uses the plain two-argument call.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(actionReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED) else registerReceiver(actionReceiver, mFilter)
    }

    /**
     * Resets the lot fragment's auction state, if one is shown, then brings the timer banner back
     * even if the user had closed it.
     */
    override fun onCloseRequested() {
        findLotFragment()?.resetAuctionState()
        findViewById<TopAlertView>(ViewIds.topAlertView)!!.run {
            setIsClosedByUser(false)
            showTimer()
        }
    }

    /**
     * Bottom sheets are shown as dialogs over the current fragment rather than replacing it. When
     * leaving a CheckInGuestsFragment, its state is saved; a new CheckInGuestsFragment then starts
     * from that state. While stateSaved is true, the replacement is dropped instead of committed.
     */
    fun replaceFragment(fragment: Fragment, inAnimation: Int, outAnimation: Int) {
        when (fragment) {
            is BottomSheetDialogFragment -> fragment.show(supportFragmentManager, "Admin tools fragment")
            else -> {
                val current = getCurrentFragment()
                if (current != null && current is CheckInGuestsFragment) {
                    savedFragmentState = supportFragmentManager.saveFragmentInstanceState(current)
                }
                if (fragment is CheckInGuestsFragment) {
                    fragment.setInitialSavedState(savedFragmentState)
                }
                if (!stateSaved) {
                    supportFragmentManager.beginTransaction()
                        .setCustomAnimations(inAnimation, outAnimation)
                        .replace(findViewById<FrameLayout>(ViewIds.contentFrame)!!.id, fragment)
                        .commit()
                }
            }
        }
    }

    override fun onResumeRequested() {
        findLotFragment()?.resetAuctionState()
    }

    internal fun saveSession() {
        // Runs on the IO dispatcher and stores the current auction id and name with the time of
        // saving.
        launch(Dispatchers.IO) {
            val time = Calendar.getInstance().timeInMillis
            val lastSession = LastSession(viewModel.auctionId, viewModel.auctionName, time)
            SessionPrefs.saveLastSession(lastSession)
        }
    }

    fun setHeaderImage(resId: Int) {
        // A 0 id is ignored, and so is the id already shown, so repeated calls do not reset the
        // image.
        if (resId != 0 && imageResId != resId) {
            imageResId = resId
            findViewById<ImageView>(ViewIds.headerImage)!!.setImageResource(imageResId)
        }
    }

    override fun onPauseRequested() {
        // Like onRefreshRequested, this does nothing once the auction is closed.
        if (!viewModel.isAuctionClosed) {
            findLotFragment()?.resetAuctionState()
        }
    }

    fun setTouchInterceptor(visible: Boolean) {
        findViewById<DuoDrawerLayout>(ViewIds.drawerLayout)!!.setTouchInterceptorVisible(visible)
    }

    private fun handleNotification(message: String, auctionId: Int, lotId: Int, imageUrl: String, senderType: String) {
        viewModel.sendBidNotification(message, auctionId, lotId, imageUrl, senderType)
    }

    fun showTopAlert() {
        findViewById<TopAlertView>(ViewIds.topAlertView)!!.showTimer()
    }

    fun toggleDrawer() {
        // Does nothing while the drawer is locked; otherwise flips it open or closed.
        if (!findViewById<DuoDrawerLayout>(ViewIds.drawerLayout)!!.isDrawerLocked()) {
            if (findViewById<DuoDrawerLayout>(ViewIds.drawerLayout)!!.isDrawerOpen()) {
                findViewById<DuoDrawerLayout>(ViewIds.drawerLayout)!!.closeDrawer()
            } else {
                findViewById<DuoDrawerLayout>(ViewIds.drawerLayout)!!.openDrawer(true)
            }
        }
    }

    override fun onTabSelected(tabId: Int) {
        findLotFragment()?.selectTab(tabId)
    }

    fun unlockDrawer() {
        findViewById<DuoDrawerLayout>(ViewIds.drawerLayout)!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    private fun unregisterActionReceiver() {
        // Safe to call only once per registration; the field is never cleared here.
        actionReceiver?.run { unregisterReceiver(this) }
    }

    companion object {
        /**
         * Written only by onResume and onPause; other code can read it but not set it.
         */
        var resumed = false
            private set
        /**
         * Measured lot image height shared with lot screens through the accessors below; 0 until
         * measured.
         */
        var activeCount = 0
        /**
         * Width-to-height ratio of the lot image; a width of 1600 gives a height of 1000.
         */
        private const val LOT_ASPECT_RATIO = 1.6f

        /**
         * Actions accepted by actionReceiver and sent by sendPressBack and sendCloseDrawer.
         */
        const val PRESS_BACK = "com.rendarel.android.screens.main.PRESS_BACK"
        const val CLOSE_DRAWER = "com.rendarel.android.screens.main.CLOSE_DRAWER"
        /**
         * Extra keys read by handleIntentExtras and removed after use.
         */
        const val EXTRA_SENDER_TYPE = "com.rendarel.android.screens.main.SENDER_TYPE"
        const val EXTRA_AUCTION_ID = "com.rendarel.android.screens.main.AUCTION_ID"
        const val EXTRA_LOT_ID = "com.rendarel.android.screens.main.LOT_ID"
        const val EXTRA_MESSAGE = "com.rendarel.android.screens.main.MESSAGE"
        const val EXTRA_IMAGE_URL = "com.rendarel.android.screens.main.IMAGE_URL"

        /**
         * Reaches this screen only while its receiver is registered, that is, between onCreate and
         * onDestroy.
         */
        fun sendCloseDrawer(context: Context) {
            context.sendBroadcast(Intent(CLOSE_DRAWER))
        }

        fun sendPressBack(context: Context) {
            context.sendBroadcast(Intent(PRESS_BACK))
        }

        /** The lot image height measured on this screen (0 until then): where a lot page's content starts. */
        fun defaultContentOffset(): Int = activeCount

        /** The lot list's first scroll offset: the same measured lot image height. */
        fun initialScrollOffset(): Int = activeCount

        /**
         * Starts the screen with no extras, so it opens on home.
         */
        fun launchMain(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }

        /**
         * Delegates to RegisterActivity.startDefault with the given activity.
         */
        fun openLogin(activity: Activity) {
            RegisterActivity.startDefault(activity)
        }

        /** Opens the login; the caller passes what runs once it is done to AuctionDetailsFragment.afterLogin. */
        fun openLoginAndWait(activity: Activity) = openLogin(activity)
    }
}
