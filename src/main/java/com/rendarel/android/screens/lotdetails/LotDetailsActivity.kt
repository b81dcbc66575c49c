/*
 * Hosts a swipeable pager of lot detail pages and keeps it in step with LotDetailsViewModel. Page
 * swipes report the selected index to the view model. The combined stream of selected lots and
 * current index fills the adapter and moves the pager when the two disagree. A broadcast receiver
 * lives from onCreate to onDestroy, so other screens can use the companion helpers to make this
 * screen go back or finish. Companion flags record whether an instance is created and resumed, so
 * callers can check this from outside.
 */
package com.rendarel.android.screens.lotdetails

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.util.AnalyticsTracker
import app.base.ui.BaseViewModelActivity
import app.lotdetails.LotDetailsCallbacks
import app.lotdetails.LotDetailsViewModel
import app.lotdetails.item.LotPagerAdapter
import app.common.util.KeyboardUtils
import app.common.util.combineLatestPair
import app.common.util.getPagerAdapter as requireAdapter
import com.rendarel.android.geneticssale.R
import kotlinx.android.synthetic.main.activity_lot_details.*

class LotDetailsActivity : BaseViewModelActivity<LotDetailsViewModel>(LotDetailsViewModel::class), LotDetailsCallbacks {
    // It is kept so that onDestroy unregisters the same instance, and it stays null until
    // registerActionReceiver runs.
    private var actionReceiver: BroadcastReceiver? = null
    override fun getLayoutId() = R.layout.activity_lot_details

    // This holds the last scroll state from the page listener. A page change from the view model
    // is applied only while the state is SCROLL_STATE_IDLE, so a drag or settle in progress is not
    // interrupted.
    private var scrollState = 0
    private var initialTab = 0

    override fun getThemeColor(): Int = initialTab
    // isBusy comes from the base class, and while it is true a finish broadcast does nothing.
    private fun finishIfIdle() {
        if (!isBusy) finish()
    }

    private fun pressBack() {
        onBackPressed()
    }

    // The filter admits only the two companion actions, and a null intent or action matches no
    // branch and is ignored.
    private fun registerActionReceiver() {
        actionReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                when (intent?.action) {
                    BROADCAST_ACTION_PRESS_BACK -> pressBack()
                    BROADCAST_ACTION_FINISH -> finishIfIdle()
                }
            }
        }
        registerReceiver(actionReceiver, IntentFilter().apply {
            addAction(BROADCAST_ACTION_PRESS_BACK)
            addAction(BROADCAST_ACTION_FINISH)
        })
    }

    private fun unregisterActionReceiver() {
        actionReceiver?.let(::unregisterReceiver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        registerActionReceiver()
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
        super.onCreate(savedInstanceState)
        AnalyticsTracker.sendScreen("Item Detail")
        val pagerAdapter = LotPagerAdapter(supportFragmentManager)
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                scrollState = state
            }

            override fun onPageSelected(position: Int) {
                AnalyticsTracker.sendEvent("Details of", (viewPager.requireAdapter() as LotPagerAdapter).getLot(position)?.name.toString())
                // If the view model sends this index back through currentPageIndex, the observer
                // below finds the pager already on that page and does not scroll.
                viewModel.selectPage(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })
        // This runs whenever either stream changes, with the latest pair. The adapter gets the
        // lots each time. For example, with the pager on page 2 and an index of 3 while idle, it
        // smooth-scrolls to 3, but during SCROLL_STATE_DRAGGING it stays on 2.
        observeLiveData(combineLatestPair(viewModel.selectedLots, viewModel.currentPageIndex)) { (lots, pageIndex) ->
            (viewPager.requireAdapter() as LotPagerAdapter).setLots(lots)
            if (viewPager.currentItem != pageIndex && scrollState == ViewPager.SCROLL_STATE_IDLE) {
                viewPager.setCurrentItem(pageIndex, true)
            }
        }
        // INVISIBLE keeps the frame's layout space while it is hidden, unlike GONE.
        observeLiveData(viewModel.isReady) { ready ->
            frameLayout.visibility = if (ready) View.VISIBLE else View.INVISIBLE
        }
        // SlideInOnPreDraw removes itself after the first pre-draw, so the slide-in runs once for
        // each creation of the activity.
        val slidableContent = findViewById<View>(R.id.slidable_content)!!
        slidableContent.viewTreeObserver.addOnPreDrawListener(SlideInOnPreDraw(slidableContent))
        // This companion flag is shared by all instances; it is set here and cleared in onDestroy.
        isCreated = true
    }

    override fun onDestroy() {
        unregisterActionReceiver()
        super.onDestroy()
        isCreated = false
    }

    override fun onPause() {
        super.onPause()
        Companion.isResumed = false
    }

    override fun onResume() {
        super.onResume()
        Companion.isResumed = true
    }

    // onRefresh and onClose are opposite pairs: one unlocks the panel and enables pager swiping,
    // and the other locks it and disables swiping.
    override fun onRefresh() {
        unlockPanel()
        viewPager.setSwipingEnabled(true)
    }

    override fun onClose() {
        lockPanel()
        viewPager.setSwipingEnabled(false)
    }

    // The action strings are private, so the only way to send these actions is through the send
    // helpers below.
    companion object {
        private const val BROADCAST_ACTION_FINISH = "com.rendarel.android.screens.lotdetails.FINISH"
        private const val BROADCAST_ACTION_PRESS_BACK = "com.rendarel.android.screens.lotdetails.PRESS_BACK"
        private var isResumed = false
        private var isCreated = false

        fun isResumed() = isResumed

        fun isCreated() = isCreated

        /**
         * No extras are passed, and what the screen shows comes from LotDetailsViewModel's
         * streams.
         */
        fun startLotDetails(context: Context) {
            context.startActivity(Intent(context, LotDetailsActivity::class.java), KeyboardUtils.slideUpOptions(context))
        }

        fun sendFinishBroadcast(context: Context) {
            context.sendBroadcast(Intent(BROADCAST_ACTION_FINISH))
        }

        fun sendPressBackBroadcast(context: Context) {
            context.sendBroadcast(Intent(BROADCAST_ACTION_PRESS_BACK))
        }
    }
}
