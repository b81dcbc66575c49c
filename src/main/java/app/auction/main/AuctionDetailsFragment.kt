/*
 * Shows an auction's category pages in a tabbed ViewPager, along with winning, losing and
 * purchased counters, a chat icon with an unread count, a donate button and a circular countdown
 * progress view. onViewCreated wires everything by observing MainViewModel LiveData. When the
 * category list changes, the pager adapter is reused or rebuilt, and the selection is kept by
 * category id. A page listener resumes or pauses the adapter's livestream as its page is entered
 * or left. A broadcast plus the companion-level isInitialLoad flag allow a jump to the livestream
 * page only while a view exists. The companion also holds an action that onResume runs.
 */
package app.auction.main

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager
import app.auction.category.DashboardFragment
import app.auction.tabs.AuctionPagerAdapter
import app.base.ui.BaseVmFragment as BaseFragment
import app.base.ui.MutableLiveValue
import app.common.util.AppFlags
import app.common.util.CommonUtils
import app.common.util.LiveDataUtils
import app.common.util.ResourceUtils
import app.common.util.getPagerAdapter
import app.ui.dialog.click.ClickBinder
import app.util.AppUtils
import app.util.SessionPrefs
import com.rendarel.android.redux.actions.UserAction
import com.rendarel.android.redux.store.MainStore
import org.koin.standalone.KoinComponent
import org.koin.standalone.get
import com.rendarel.android.data.models.AuctionStatus
import com.rendarel.android.data.services.SocketService
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.states.NodeStatus
import com.rendarel.android.screens.main.MainActivity
import kotlinx.android.synthetic.main.fragment_better_auction_details.*
import app.common.util.LiveDataTransforms

class AuctionDetailsFragment : BaseFragment<MainViewModel>(MainViewModel::class, true) {
    /**
     * Holds a View visibility constant for circularProgress, applied after a 500 ms debounce. It
     * is saved in onSaveInstanceState and restored in both onViewCreated and onViewStateRestored.
     */
    private val countdownVisibility = MutableLiveValue<Int>()
    /**
     * Despite its name, this stores a category id, not a pager index. onPageSelected writes it,
     * and the categories observer maps it back to an index after a reload.
     */
    internal var selectedPosition: Int = 0
    /**
     * Replaced with a new adapter whenever the category count changes. Otherwise the same instance
     * only receives the new categories.
     */
    internal var pagerAdapter: AuctionPagerAdapter? = null
    /**
     * Kept so that unregisterLivestreamReceiver removes the same instance that was registered.
     */
    private var livestreamReceiver: BroadcastReceiver? = null
    override val layoutResId = R.layout.fragment_better_auction_details
    /** The fragment's view model, for helpers such as [RefreshListener]. */
    val auctionDetailsViewModel: MainViewModel get() = viewModel

    /**
     * Progress as a Double. setProgress converts Int input, and an observer forwards each value to
     * circularProgress.setCurrentProgress.
     */
    private val progress = MutableLiveData<Double>()
    /**
     * Resets the ring to 0 of 100. The view?.let guard skips the reset when the fragment has no
     * view, since circularProgress is looked up from that view.
     */
    private val resetProgressRunnable = Runnable {
        view?.let { circularProgress.setProgress(0.0, 100.0) }
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        // Starts true, so moving between two non-livestream pages never calls pauseLivestream.
        // Pausing happens only once after each resume.
        var livestreamPaused = true

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        // Example with livestreamPosition 2: selecting 2 resumes and clears the flag, selecting 0
        // then pauses and sets it, and selecting 1 afterwards does nothing. With no livestream
        // page (null), no livestream call is made.
        override fun onPageSelected(position: Int) {
            // Converts the page index to the category id of that page, using the adapter currently
            // set on the pager.
            selectedPosition =
                pager.getPagerAdapter<AuctionPagerAdapter>().getCategoryIdAt(position)
            when (pagerAdapter?.livestreamPosition) {
                null -> {
                }
                position -> {
                    livestreamPaused = false
                    pagerAdapter?.resumeLivestream()
                }
                else -> {
                    if (!livestreamPaused) {
                        livestreamPaused = true
                        pagerAdapter?.pauseLivestream()
                    }
                }
            }
        }
    }

    /**
     * Implements KoinComponent so that refreshUser can fetch MainStore with get().
     */
    companion object : KoinComponent {
        private var onResumeAction: (() -> Unit)? = null
        /**
         * Lives in the companion, so it is shared across instances. It is false only between
         * onViewCreated and onDestroyView, and it gates the livestream jump and the delayed chat
         * icon display.
         */
        var isInitialLoad: Boolean = true
            private set

        /**
         * Received by the receiver registered in registerLivestreamReceiver, which selects the
         * livestream page if a view is loaded.
         */
        fun sendShowLivestream(context: Context) {
            context.sendBroadcast(Intent("com.rendarel.android.screens.auctiondetails.SHOW_LIVESTREAM"))
        }

        fun setOnResumeAction(action: (() -> Unit)?) {
            AuctionDetailsFragment.onResumeAction = action
        }

        fun clearOnResumeAction() {
            onResumeAction = null
        }

        /**
         * The user counts as logged in when SessionPrefs returns a non-null authorization.
         */
        fun isLoggedIn(): Boolean = SessionPrefs.getAuthorization() != null

        fun openAuction(activity: Activity) = MainActivity.launchMain(activity)

        /** Runs [action] once, when the auction screen next resumes (back from the login). */
        fun afterLogin(action: () -> Unit) = setOnResumeAction {
            // Cleared before the action runs, so a later resume will not repeat it even if action
            // throws.
            clearOnResumeAction()
            action()
        }

        fun refreshUser() = get<MainStore>().dispatch(UserAction.GetUser)
    }

    fun refreshAuction() = viewModel.reloadAuction()

    /**
     * Back on any page other than the first returns to page 0. Only on page 0 does it finish the
     * hosting activity.
     */
    fun onBackPressedInAuction() {
        if (pager.currentItem != 0) selectFirstPage() else requireActivity().finish()
    }

    /** The drawer hides the menu icon while it is open. */
    fun setDrawerState(visibility: Int) = setLivestreamIconVisibility(visibility)

    fun resetAuctionState() {
        // Posting through the view queues the reset on the UI thread instead of running it
        // immediately.
        circularProgress.post(resetProgressRunnable)
    }

    fun selectTab(categoryId: Int) {
        // With no adapter, or no page whose category id matches, the current page stays selected.
        val adapter = pagerAdapter ?: return
        (0 until adapter.count).firstOrNull { adapter.getCategoryIdAt(it) == categoryId }?.let { pager.currentItem = it }
    }

    override fun getLayoutId(): Int = layoutResId

    fun leaveStream() {
        // Ends the view model session first, then disconnects the socket from this auction's
        // stream channel.
        viewModel.endSession()
        SocketService.disconnectFromStreamChannel(requireContext(), viewModel.getAuctionGuid())
    }

    /**
     * Returns null when no DashboardFragment child is attached, which makes the toggle methods
     * below no-ops.
     */
    fun getWinningDashboardFragment() = childFragmentManager.run {
        fragments.filterIsInstance<DashboardFragment>().firstOrNull()
    }

    fun hideCountdown() = countdownVisibility.setValue(View.GONE)

    internal fun selectFirstPage() {
        pager.currentItem = 0
    }

    fun selectLivestreamPage() {
        pagerAdapter?.livestreamPosition?.let {
            pager.currentItem = it
        }
    }

    internal fun selectLivestreamIfLoaded() {
        // Ignores the request when no view is currently created.
        if (!isInitialLoad) {
            selectLivestreamPage()
        }
    }

    fun registerLivestreamReceiver() {
        // A fresh receiver is created on each call and stored, replacing the previous reference.
        livestreamReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only the show-livestream action is handled, matching the filter below.
                if (intent.action == "com.rendarel.android.screens.auctiondetails.SHOW_LIVESTREAM") {
                    selectLivestreamIfLoaded()
                }
            }
        }
        val filter = IntentFilter()
        filter.addAction("com.rendarel.android.screens.auctiondetails.SHOW_LIVESTREAM")
        // When the fragment has no context, nothing is registered.
        context?.registerReceiver(livestreamReceiver, filter)
    }

    fun setLivestreamIconVisibility(visibility: Int) {
        hamburger_menu.visibility = visibility
    }

    fun showCountdown() = countdownVisibility.setValue(View.VISIBLE)

    internal fun toggleLosingSection() {
        getWinningDashboardFragment()?.toggleLosingSection()
    }

    internal fun togglePurchasedSection() {
        getWinningDashboardFragment()?.togglePurchasedSection()
    }

    internal fun toggleWinningSection() {
        getWinningDashboardFragment()?.toggleWinningSection()
    }

    fun unregisterLivestreamReceiver() {
        livestreamReceiver?.let {
            context?.unregisterReceiver(it)
        }
    }

    fun setProgress(p: Int) {
        progress.setValue(p.toDouble())
    }

    /**
     * Teardown order is: reflective cleanup, cancel the pending reset, unregister the receiver,
     * then the superclass.
     */
    override fun onDestroyView() {
        // Reset the child fragment manager's internal list of added fragments
        try {
            // Reaches the private mAdded field of the child FragmentManager by reflection. Any
            // exception, such as the field not existing, is swallowed so that teardown continues.
            val fba = childFragmentManager.javaClass.getDeclaredField("mAdded")
            fba.isAccessible = true
            val existingList = fba.get(childFragmentManager) as? ArrayList<*>
            existingList?.clear()
            // The old list is cleared and then replaced with a new empty one, so holders of either
            // reference see no fragments.
            fba.set(childFragmentManager, ArrayList<Fragment>())
        } catch (e: Exception) {
        }

        // Cancels any reset still queued from onViewCreated or resetAuctionState before the view
        // goes away.
        circularProgress.removeCallbacks(resetProgressRunnable)
        unregisterLivestreamReceiver()
        super.onDestroyView()

        // Set after the view is destroyed, so later broadcasts and the delayed chat callback take
        // no action.
        isInitialLoad = true
        viewModel.disconnectChat()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume for as long as an action is set. Actions set through afterLogin
        // clear themselves.
        onResumeAction?.invoke()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes -1 when no visibility is set. Both restore paths treat -1 as "nothing saved".
        CommonUtils.bundlePutInt(outState, "countdownVisibility", countdownVisibility.value ?: -1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeLiveData(viewModel.chatEnabled) {
            if (it) {
                // Shows the chat icon and unread badge after a 5000 ms delay, and only if the view
                // is still loaded and the fragment added. initializeChat is called right away.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (!isInitialLoad && isAdded) {
                        val chatIcon: ImageView? = report_icon
                        if (chatIcon != null && chatIcon.visibility != View.VISIBLE) {
                            chatIcon.visibility = View.VISIBLE
                        }
                        // The unread count is read when the delay ends, not when chat was enabled.
                        // A null or zero count leaves the badge hidden.
                        val unreadCount = viewModel.getChatState().value?.totalUnreadCount
                        if (unreadCount != null && unreadCount != 0L) {
                            chatCount.text = unreadCount.toString()
                            val counter: TextView? = chatCount
                            if (counter != null && counter.visibility != View.VISIBLE) {
                                counter.visibility = View.VISIBLE
                            }
                        }
                    }
                }, 5000)
                viewModel.initializeChat()
            } else {
                // When chat is disabled, both the badge and the icon are hidden.
                with(chatCount) {
                    if (visibility != View.GONE) {
                        visibility = View.GONE
                    }
                }
                with(report_icon) {
                    if (visibility != View.GONE) {
                        visibility = View.GONE
                    }
                }
            }
        }

        // The observer receives the two flags as a pair. The donate button shows only when both
        // are true and the feature flag is off.
        observeLiveData(
            LiveDataUtils.zipPair(
                viewModel.hasAppealLots,
                viewModel.creditCardSupport
            )
        ) { p ->
            val hasAppealLots = p.first
            val creditCardSupport = p.second
            with(donateButton) {
                visibility =
                    if (AppFlags.isFeatureDisabled || !hasAppealLots || !creditCardSupport) View.GONE else View.VISIBLE
            }
        }

        observeLiveData(viewModel.getChatState()) {
            // Badge updates apply only while chatEnabled is exactly true. For example, a count of
            // 3 shows "3", and a count of 0 hides the badge.
            if (viewModel.chatEnabled.value == true) {
                if (it.totalUnreadCount == 0L) {
                    with(chatCount) {
                        if (visibility != View.GONE) {
                            visibility = View.GONE
                        }
                    }
                } else {
                    with(chatCount) {
                        text = it.totalUnreadCount.toString()
                        if (visibility != View.VISIBLE) {
                            visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        // Cleared only after all earlier observers are attached, and before the receiver starts
        // listening for livestream broadcasts.
        isInitialLoad = false
        registerLivestreamReceiver()

        savedInstanceState?.run {
            // Restores the saved countdown visibility, skipping the -1 sentinel.
            getInt("countdownVisibility", -1).takeIf { it != -1 }?.let { countdownVisibility.value = it }
        }

        pager.addOnPageChangeListener(pageChangeListener)

        ClickBinder.bind(hamburger_menu) {
            viewModel.navigate(NavigationAction.Menu().apply {
                isMenuOverlayVisible = true
            })
        }

        // Each counter tap returns to page 0, then toggles the matching section of the first
        // DashboardFragment child, if there is one.
        ClickBinder.bind(winning_amount) {
            selectFirstPage()
            toggleWinningSection()
        }

        ClickBinder.bind(losing_amount) {
            selectFirstPage()
            toggleLosingSection()
        }

        ClickBinder.bind(purchased_amount) {
            selectFirstPage()
            togglePurchasedSection()
        }

        ClickBinder.bind(viewItems) {
            pager.setCurrentItem(0, true)
        }

        // Shows the label only in non-production environments. Otherwise the text is empty.
        betaNotice.text = if (AppUtils.isNonProdEnv()) "BETA" else ""

        ClickBinder.bind(donateButton) {
            viewModel.donate()
        }

        ClickBinder.bind(report_icon) {
            viewModel.openChat()
        }

        // Built once and reused on every search tap.
        val searchAction = NavigationAction.Search().apply {
            lockMenu = MenuLock.LOCK_CLOSED
            inAnimation = R.anim.fast_fade_in
            outAnimation = R.anim.fast_fade_out
        }
        ClickBinder.bind(search) {
            viewModel.navigate(searchAction)
        }

        with(swipe) {
            setColorSchemeColors(ResourceUtils.getColor(R.color.accentColor))
            setOnRefreshListener(RefreshListener(this@AuctionDetailsFragment))
        }

        observeLiveData(viewModel.winningCount) { winningCount ->
            if (!AppFlags.isFeatureDisabled) {
                // A count above zero selects the filled drawable, and zero selects the background
                // variant. When the feature flag is set, the background is left alone, but the
                // text is still updated.
                val cl = if (winningCount > 0) R.drawable.winning_circle else R.drawable.winning_circle_background
                winning_amount.setBackgroundResource(cl)
            }
            winning_amount.text = winningCount.toString()
        }

        observeLiveData(viewModel.losingCount) { losingCount ->
            if (!AppFlags.isFeatureDisabled) {
                val cl = if (losingCount > 0) R.drawable.losing_circle else R.drawable.losing_circle_background
                losing_amount.setBackgroundResource(cl)
            }
            losing_amount.text = losingCount.toString()
        }

        observeLiveData(viewModel.purchasedCount) { purchasedCount ->
            if (!AppFlags.isFeatureDisabled) {
                val cl = if (purchasedCount > 0) R.drawable.purchase_circle else R.drawable.purchased_circle_background
                purchased_amount.setBackgroundResource(cl)
            }
            purchased_amount.text = purchasedCount.toString()
        }

        observeLiveData(viewModel.categories) { cats ->
            val categoryCount = cats.size
            val adapter = pagerAdapter
            // Example: 5 categories replaced by 5 reuses the adapter; 5 replaced by 6 builds a new
            // adapter and reconnects the tabs.
            if (adapter != null && categoryCount == adapter.count) {
                pagerAdapter?.setCategories(cats)
            } else {
                pagerAdapter = AuctionPagerAdapter(childFragmentManager)
                pagerAdapter?.setCategories(cats)
                pager.adapter = pagerAdapter
                tabs.setupWithViewPager(pager)
            }
            // Posted so the selection runs after the adapter change. The page whose category id
            // equals selectedPosition is selected without animation, and if no category matches,
            // the current page stays.
            pager.post {
                val idx = cats.indexOfFirst { it.categoryId == selectedPosition }
                if (idx != -1) {
                    pager.setCurrentItem(idx, false)
                }
            }
        }

        observeLiveData(viewModel.auctionStatus) {
            // Only CLOSED has an effect here, hiding the countdown. No status shows it again.
            if (it == AuctionStatus.CLOSED) {
                hideCountdown()
            }
        }

        // Debounced by 100 ms. ONLINE tints the items icon white, OFFLINE tints it cranberry, and
        // any other status keeps the current tint.
        observeLiveData(LiveDataTransforms.debounce(viewModel.nodeStatus, 100L)) { nodeStatus ->
            when (nodeStatus) {
                NodeStatus.ONLINE -> viewItems.setColorFilter(ResourceUtils.getColor(R.color.white))
                NodeStatus.OFFLINE -> viewItems.setColorFilter(ResourceUtils.getColor(R.color.cranberry))
                else -> {
                }
            }
        }

        observeLiveData(progress) {
            circularProgress.setCurrentProgress(it)
        }

        observeLiveData(LiveDataTransforms.debounce(LiveDataUtils.asLiveData(countdownVisibility), 500L)) {
            circularProgress.visibility = it
        }

        with(circularProgress) {
            // The ring is reset 400 ms after the view is created. onDestroyView cancels this if it
            // is still pending.
            postDelayed(resetProgressRunnable, 400)
            ClickBinder.bind(this) {
                (requireActivity() as MainActivity).showTopAlert()
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        savedInstanceState?.run {
            // Applies the saved countdown visibility again at the view-state restore stage, using
            // the same -1 sentinel.
            getInt("countdownVisibility", -1).takeIf { it != -1 }?.let { countdownVisibility.value = it }
        }
    }
}
