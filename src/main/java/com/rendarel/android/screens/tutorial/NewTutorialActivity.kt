/*
 * Runs an onboarding tutorial in a ViewPager2 whose pages come from a TutorialPagerAdapter built
 * from one of three lists in the view model's TutorialsState. Once the observed state has a
 * non-empty tutorialUsual list, those pages load, and the adapter calls back through PagerListener
 * to build the dot indicator, animate the two caption views and switch the buttons through
 * setAction. setAction compares each new action with currentState, so which buttons change depends
 * on the action that came before. finish is intercepted: when a finish item exists, that page is
 * shown first and the real finish runs 3.5 seconds later, guarded by finishRequested.
 */
package com.rendarel.android.screens.tutorial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rendarel.android.geneticssale.R
import app.tutorial.adapter.TutorialPagerAdapter
import app.tutorial.adapter.TutorialPagerAdapter.PageAction
import app.tutorial.adapter.TutorialPagerAdapter.PagerListener
import app.ui.base.MvvmActivity
import app.tutorial.TutorialViewModel
import app.state2.TutorialsState
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import javax.net.ssl.SSLContext

class NewTutorialActivity : MvvmActivity<TutorialViewModel>(TutorialViewModel::class), PagerListener {

    /**
     * Dot views in indicator order, so an index here equals the page position passed to selectDot;
     * setPageCount replaces the whole list each time.
     */
    private var dotViews = ArrayList<TextView>()
    /**
     * True while a delayed finish is pending, so a second finish() call during the wait goes
     * straight to super.finish() instead of scheduling another delay.
     */
    private var finishRequested = false
    /**
     * Set by showBackButton and cleared by showSkipButton; while true, onClickNext shows a dialog
     * instead of advancing the pager.
     */
    private var swipeLocked = false
    /**
     * Last action applied by setAction; it stays null until the first call, so that call takes the
     * fallback branch of each nested when.
     */
    private var currentState: PageAction? = null

    companion object {

        /**
         * Stores an indication about current screen is visible.
         */
        private var isVisible: Boolean = false

        /**
         * The flag lives in the companion object, so it reflects the latest onCreate or onDestroy
         * of any instance rather than of one particular screen.
         */
        val isActive: Boolean
            get() {
                return isVisible
            }

        /**
         * Only the presence of this extra is checked later, by hasAdvancedTutorial, so the stored
         * value true is never read.
         */
        fun startChooseable(context: Context) {
            val intent = Intent(context, NewTutorialActivity::class.java)
            intent.putExtra("com.rendarel.android.screens.tutorial.IS_CHOOSEABLE", true)
            context.startActivity(intent)
        }

        /**
         * No extra is added, so hasAdvancedTutorial returns false for screens opened this way.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, NewTutorialActivity::class.java))
        }
    }

    /**
     * The layout must contain every view looked up below with !!, including viewPager,
     * pageIndicator, both tutorial texts, the four buttons and welcomeView; a missing one throws
     * when its code runs.
     */
    override val layoutId: Int = R.layout.activity_new_tutorial

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //Enable TLSv1.2
        try {
            // Asks Play services to update the security provider, then builds a TLSv1.2 context
            // with default key managers, trust managers and randomness (the null arguments); the
            // engine it creates is not kept. Every listed exception is only printed, so the screen
            // continues either way.
            ProviderInstaller.installIfNeeded(this.applicationContext)
            val sslCon = SSLContext.getInstance("TLSv1.2")
            sslCon.init(null, null, null)
            sslCon.createSSLEngine()
        } catch (h: GooglePlayServicesRepairableException) {
            h.printStackTrace()
        } catch (g: GooglePlayServicesNotAvailableException) {
            g.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        }

        // Set only after the TLS block, which cannot throw any of the checked exceptions it
        // catches past this point.
        isVisible = true

        // Each emitted state with a non-empty tutorialUsual list rebuilds the pager from that
        // list; an empty list leaves the pager as it is.
        observeLiveData(createViewModel().pageState) { state ->
            if (!state.tutorialUsual.isEmpty()) {
                showSecondaryPages()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isVisible = false
    }

    /**
     * Fades the view from opaque to clear over 200 ms, then repeatCount 1 with REVERSE plays it
     * back to opaque over another 200 ms, 400 ms in all; the new text is handed to
     * TextSwapAnimationListener rather than set here.
     */
    private fun animateTextChange(view: TextView, text: String) {
        val time = 200L
        val anim = AlphaAnimation(1.0f, 0.0f)
        anim.duration = time
        anim.repeatCount = 1
        anim.repeatMode = Animation.REVERSE
        anim.setAnimationListener(TextSwapAnimationListener(view, text))
        view.startAnimation(anim)
    }

    /**
     * The !! throws if pageState holds no value yet, so the show*Pages methods and finish rely on
     * a state having been delivered already.
     */
    private fun getState(): TutorialsState = createViewModel().pageState.value!!

    /**
     * Same steps as the other show*Pages methods: detachAdapter runs first because it reads the
     * adapter still attached, whose page callback would otherwise stay registered after the
     * adapter is replaced.
     */
    private fun showAllPages() {
        detachAdapter()

        val adapter = TutorialPagerAdapter(
            getState().tutorialAdvanced,
            this,
            this
        )

        val viewPager = findViewById<ViewPager2>(R.id.viewPager)!!

        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(adapter.pageChangeCallback)
    }

    /**
     * Shows the finish item as a single page; when finishTutorialItem is null nothing changes and
     * the current adapter keeps running.
     */
    private fun showItemPages() {
        val finishTutorialItem = getState().finishTutorialItem
        if (finishTutorialItem != null) {
            detachAdapter()

            val adapter = TutorialPagerAdapter(
                listOf(finishTutorialItem),
                this,
                this
            )

            val viewPager = findViewById<ViewPager2>(R.id.viewPager)!!

            viewPager.adapter = adapter
            viewPager.registerOnPageChangeCallback(adapter.pageChangeCallback)

        }
    }

    private fun showSecondaryPages() {
        detachAdapter()

        val adapter = TutorialPagerAdapter(
            getState().tutorialUsual,
            this,
            this
        )

        val viewPager = findViewById<ViewPager2>(R.id.viewPager)!!

        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(adapter.pageChangeCallback)
    }

    /**
     * The unused view parameter lets this be passed as ::onClickAdvancedTutorial to
     * setOnClickListener; the other click handlers follow the same shape.
     */
    private fun onClickAdvancedTutorial(view: View) {
        showAllPages()
    }

    private fun onClickEnd(view: View) {
        finish()
    }

    /**
     * ViewPager2 clamps the requested item to the adapter's range, so on the last page this leaves
     * the position unchanged.
     */
    internal fun onClickGetStarted(view: View) {
        val viewPager = findViewById<ViewPager2>(R.id.viewPager)!!

        viewPager.currentItem += 1
    }

    /**
     * Advances one page only while swiping is not locked; otherwise it shows a dialog whose single
     * OK button just dismisses it.
     */
    private fun onClickNext(view: View) {
        if (!swipeLocked) {
            val viewPager = findViewById<ViewPager2>(R.id.viewPager)!!

            viewPager.currentItem += 1
        } else {
            val dialog = MaterialAlertDialogBuilder(this).apply {
                setMessage(R.string.try_swiping_dialog_message)
                setPositiveButton(R.string.ok) { dialogInterface, _ -> dialogInterface.dismiss() }
            }.create()
            dialog.show()
        }
    }

    internal fun onClickQuit(view: View) {
        finish()
    }

    /**
     * Trace: with a finish item present and no pending request, the closing page is shown and
     * super.finish is scheduled; onClickEnd and onClickQuit come here too, so they also show that
     * page. If isPendingRestart is true when the delay ends, super.finish is skipped and
     * finishRequested stays true, so the next finish() closes at once.
     */
    override fun finish() {
        if (!getState().hasNoFinishItem() && !finishRequested) {
            // Show the closing page first and finish after a delay
            finishRequested = true
            showItemPages()
            // Handler() binds to the looper of the calling thread, here the main thread, so the
            // delayed block runs on the UI thread after 3500 ms.
            Handler().postDelayed(Runnable {
                if (!isPendingRestart) {
                    finishRequested = false
                    super.finish()
                }
            }, 3500L)
        } else {
            super.finish()
        }
    }

    /**
     * Colours every dot, selected or not, so the previous selection needs no tracking; with three
     * dots and position 1, dots 0 and 2 get the unselected colour. A position outside the range
     * leaves all dots unselected.
     */
    private fun selectDot(position: Int) {
        for (i in 0..dotViews.lastIndex) {
            if (i == position) {
                dotViews[i].setTextColor(
                    resources.getColor(
                        R.color.tutorialSelectedDot
                    )
                )
            } else {
                dotViews[i].setTextColor(
                    resources.getColor(
                        R.color.tutorialUnselectedDot
                    )
                )
            }
        }
    }

    /**
     * Only unregisters the page callback and leaves the adapter attached, since every caller
     * assigns a new adapter right after. With no adapter yet the safe call does nothing.
     */
    private fun detachAdapter() {
        val viewPager = findViewById<ViewPager2>(R.id.viewPager)!!
        (viewPager.adapter as TutorialPagerAdapter?)?.let {
            viewPager.unregisterOnPageChangeCallback(it.pageChangeCallback)
        }
    }

    /**
     * Rebuilds the indicator from scratch; a count of 0 leaves both the layout and dotViews empty.
     */
    override fun setPageCount(count: Int) {
        findViewById<LinearLayout>(R.id.pageIndicator)!!.removeAllViewsInLayout()
        dotViews = ArrayList()
        for (i in 0 until count) {
            val tv = TextView(this)
            // The HTML entity renders as a bullet character; padding values are in pixels.
            tv.text = Html.fromHtml("&#8226;")
            tv.textSize = 35f
            tv.setTextColor(resources.getColor(R.color.tutorialUnselectedDot))
            tv.setPadding(5, 5, 0, 0)
            findViewById<LinearLayout>(R.id.pageIndicator)!!.addView(tv)
            dotViews.add(tv)
            // This runs on every pass of the loop, so after the loop dot 0 is the selected one;
            // with a count of 0 it never runs.
            selectDot(0)
        }
    }

    /**
     * Null texts become empty strings, so both captions still run the fade animation.
     */
    override fun setPageInfo(firstText: String?, secondText: String?, selectedDotIndex: Int) {
        animateTextChange(findViewById<TextView>(R.id.tutorialText_1)!!, firstText ?: "")
        animateTextChange(findViewById<TextView>(R.id.tutorialText_2)!!, secondText ?: "")
        selectDot(selectedDotIndex)
    }

    override fun hasAdvancedTutorial(): Boolean {
        return intent.hasExtra("com.rendarel.android.screens.tutorial.IS_CHOOSEABLE")
    }

    override fun showBackButton() {
        swipeLocked = true
    }

    override fun showSkipButton() {
        swipeLocked = false
    }

    /**
     * Repeating the current action returns early, and currentState is updated only at the end, so
     * every branch below can compare against the previous action.
     */
    override fun setAction(state: PageAction) {
        if (state == this.currentState) return

        when(state) {
            PageAction.QUIT -> {
                // Coming from QUIT_GET_STARTED or QUIT_NEXT, btnQuit is already visible with its
                // listener, so only btnNext has to be hidden.
                when(this.currentState) {
                    PageAction.QUIT_GET_STARTED,
                    PageAction.QUIT_NEXT -> {
                        findViewById<TextView>(R.id.btnNext)!!.run {
                            if (visibility != View.GONE) {
                                visibility = View.GONE
                            }
                        }
                    }
                    else -> {
                        // From any other action, including the first call, the full quit-only
                        // layout is set up: three buttons hidden and btnQuit shown.
                        findViewById<TextView>(R.id.btnNext)!!.apply {
                            if (visibility != View.GONE) {
                                visibility = View.GONE
                            }
                        }
                        findViewById<TextView>(R.id.btnGetStarted)!!.run {
                            if (visibility != View.GONE) {
                                visibility = View.GONE
                            }
                        }
                        findViewById<TextView>(R.id.btnAdvancedTutorial)!!.run {
                            if (visibility != View.GONE) {
                                visibility = View.GONE
                            }
                        }
                        findViewById<TextView>(R.id.btnQuit)!!.apply {
                            if (visibility != View.VISIBLE) {
                                visibility = View.VISIBLE
                            }
                            setOnClickListener(::onClickQuit)
                        }
                    }
                }
            }
            PageAction.QUIT_GET_STARTED -> {
                when(this.currentState) {
                    // Coming from QUIT, only btnNext was hidden, so showing and relabelling it
                    // restores the pair.
                    PageAction.QUIT -> {
                        findViewById<TextView>(R.id.btnNext)!!.apply {
                            if (visibility != View.VISIBLE) {
                                visibility = View.VISIBLE
                            }
                            setOnClickListener(::onClickGetStarted)
                            setText(R.string.get_started)
                        }
                    }
                    // Coming from QUIT_NEXT, btnNext is already visible; only its listener and
                    // label change.
                    PageAction.QUIT_NEXT -> {
                        findViewById<TextView>(R.id.btnNext)!!.apply {
                            setOnClickListener(::onClickGetStarted)
                            setText(R.string.get_started)
                        }
                    }
                    else -> {
                        findViewById<TextView>(R.id.btnGetStarted)!!.run {
                            if (visibility != View.GONE) {
                                visibility = View.GONE
                            }
                        }
                        findViewById<TextView>(R.id.btnAdvancedTutorial)!!.run {
                            if (visibility != View.GONE) {
                                visibility = View.GONE
                            }
                        }
                        // Buttons are shown at once only when welcomeView is laid out with no
                        // layout pending; otherwise the work waits for the next layout pass, while
                        // currentState is still set straight away.
                        findViewById<ConstraintLayout>(R.id.welcomeView)!!.run {
                            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                                this@NewTutorialActivity.findViewById<TextView>(R.id.btnNext)!!.run {
                                    if (visibility != View.VISIBLE) {
                                        visibility = View.VISIBLE
                                    }
                                    setOnClickListener(::onClickGetStarted)
                                    setText(R.string.get_started)
                                }
                                this@NewTutorialActivity.findViewById<TextView>(R.id.btnQuit)!!.run {
                                    if (visibility != View.VISIBLE) {
                                        visibility = View.VISIBLE
                                    }
                                    setOnClickListener(::onClickQuit)
                                }
                            } else {
                                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                                    override fun onLayoutChange(
                                        view: View,
                                        left: Int, top: Int,
                                        right: Int, bottom: Int,
                                        oldLeft: Int, oldTop: Int,
                                        oldRight: Int, oldBottom: Int
                                    ) {
                                        // Removed first so the listener runs only once, on the
                                        // first layout change after registration.
                                        view.removeOnLayoutChangeListener(this)
                                        this@NewTutorialActivity.findViewById<TextView>(R.id.btnNext)!!.run {
                                            if (visibility != View.VISIBLE) {
                                                visibility = View.VISIBLE
                                            }
                                            // In this deferred path the listeners are
                                            // GetStartedClickRef and QuitClickRef objects instead
                                            // of method references.
                                            setOnClickListener(GetStartedClickRef(this@NewTutorialActivity))
                                            setText(R.string.get_started)
                                        }
                                        this@NewTutorialActivity.findViewById<TextView>(R.id.btnQuit)!!.run {
                                            if (visibility != View.VISIBLE) {
                                                visibility = View.VISIBLE
                                            }
                                            setOnClickListener(QuitClickRef(this@NewTutorialActivity))
                                        }
                                    }
                                })
                            }
                        }
                    }
                }
            }
            // Mirrors QUIT_GET_STARTED but points btnNext at onClickNext with the next label, and
            // it never waits for layout.
            PageAction.QUIT_NEXT -> {
                when (this.currentState) {
                    PageAction.QUIT -> {
                        findViewById<TextView>(R.id.btnNext)!!.run {
                            if (visibility != View.VISIBLE) {
                                visibility = View.VISIBLE
                            }
                            setOnClickListener(::onClickNext)
                            setText(R.string.btn_next)
                        }
                    }
                    PageAction.QUIT_GET_STARTED -> {
                        findViewById<TextView>(R.id.btnNext)!!.run {
                            setOnClickListener(::onClickNext)
                            setText(R.string.btn_next)
                        }
                    }
                    else -> {
                        findViewById<TextView>(R.id.btnGetStarted)!!.apply {
                            if (visibility != View.GONE) {
                                visibility = View.GONE
                            }
                        }
                        findViewById<TextView>(R.id.btnAdvancedTutorial)!!.apply {
                            if (visibility != View.GONE) {
                                visibility = View.GONE
                            }
                        }
                        findViewById<TextView>(R.id.btnNext)!!.apply {
                            if (visibility != View.VISIBLE) {
                                visibility = View.VISIBLE
                            }
                            setOnClickListener(::onClickNext)
                            setText(R.string.btn_next)
                        }
                        findViewById<TextView>(R.id.btnQuit)!!.apply {
                            if (visibility != View.VISIBLE) {
                                visibility = View.VISIBLE
                            }
                            setOnClickListener(::onClickQuit)
                        }
                    }
                }
            }
            // Applied whatever the previous action was: btnGetStarted becomes an end button that
            // calls finish() through onClickEnd, beside the advanced tutorial button.
            PageAction.END_ADVANCED_TUTORIAL -> {
                findViewById<TextView>(R.id.btnNext)!!.run {
                    if (visibility != View.GONE) {
                        visibility = View.GONE
                    }
                }
                findViewById<TextView>(R.id.btnQuit)!!.run {
                    if (visibility != View.GONE) {
                        visibility = View.GONE
                    }
                }
                findViewById<TextView>(R.id.btnGetStarted)!!.run {
                    if (visibility != View.VISIBLE) {
                        visibility = View.VISIBLE
                    }
                    setOnClickListener(::onClickEnd)
                    setTextColor(resources.getColor(R.color.tutorialTextColor))
                    setText(R.string.end)
                }
                findViewById<TextView>(R.id.btnAdvancedTutorial)!!.run {
                    if (visibility != View.VISIBLE) {
                        visibility = View.VISIBLE
                    }
                    setOnClickListener(::onClickAdvancedTutorial)
                    setTextColor(resources.getColor(R.color.tutorialTextColor))
                    setText(R.string.advanced_tutorial)
                }

            }
            // Same layout as END_ADVANCED_TUTORIAL, except btnGetStarted advances one page and is
            // coloured green_smoke.
            PageAction.GET_STARTED_ADVANCED_TUTORIAL -> {
                findViewById<TextView>(R.id.btnNext)!!.run {
                    if (visibility != View.GONE) {
                        visibility = View.GONE
                    }
                }
                findViewById<TextView>(R.id.btnQuit)!!.run {
                    if (visibility != View.GONE) {
                        visibility = View.GONE
                    }
                }
                findViewById<TextView>(R.id.btnGetStarted)!!.run {
                    if (visibility != View.VISIBLE) {
                        visibility = View.VISIBLE
                    }
                    setOnClickListener(::onClickGetStarted)
                    setTextColor(resources.getColor(R.color.green_smoke))
                    setText(R.string.get_started)
                }
                findViewById<TextView>(R.id.btnAdvancedTutorial)!!.run {
                    if (visibility != View.VISIBLE) {
                        visibility = View.VISIBLE
                    }
                    setOnClickListener(::onClickAdvancedTutorial)
                    setTextColor(resources.getColor(R.color.tutorialTextColor))
                    setText(R.string.advanced_tutorial)
                }
            }
            // Hides all four buttons, leaving swiping as the only way to move between pages.
            PageAction.NONE -> {
                findViewById<TextView>(R.id.btnNext)!!.run {
                    if (visibility != View.GONE) {
                        visibility = View.GONE
                    }
                }
                findViewById<TextView>(R.id.btnGetStarted)!!.run {
                    if (visibility != View.GONE) {
                        visibility = View.GONE
                    }
                }
                findViewById<TextView>(R.id.btnAdvancedTutorial)!!.run {
                    if (visibility != View.GONE) {
                        visibility = View.GONE
                    }
                }
                findViewById<TextView>(R.id.btnQuit)!!.run {
                    if (visibility != View.GONE) {
                        visibility = View.GONE
                    }
                }
            }
            else -> Unit
        }

        // Also reached for values handled by the else branch, so those values still count as the
        // previous action on the next call.
        this.currentState = state
    }
}
