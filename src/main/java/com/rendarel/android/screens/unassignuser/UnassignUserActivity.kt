/*
 * Screen that shows one auction and lets the user unassign from it. onCreate installs a one-shot
 * pre-draw listener that reveals the root layout with an overshooting transition, then observes
 * the view model. Auction data fills the image and name and enables the unassign button. A pending
 * state closes the screen, a message re-enables the button, and the loading flag swaps the content
 * for a progress bar. Pause and resume keep a shared foreground flag.
 */
package com.rendarel.android.screens.unassignuser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.attrs.ViewIds
import app.base.ui.BaseViewModelActivity
import app.ui.auction.UnassignUserViewModel
import app.ui.dialog.click.ClickBinder
import app.common.util.ImageLoader
import app.common.util.KeyboardUtils
import app.common.util.ResourceUtils
import com.rendarel.android.geneticssale.R
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager

class UnassignUserActivity :
    BaseViewModelActivity<UnassignUserViewModel>(UnassignUserViewModel::class) {

    override fun getThemeColor(): Int = ResourceUtils.getColor(R.color.juniper)

    override fun getLayoutId(): Int = R.layout.activity_unassign_user

    override fun onCreate(savedInstanceState: Bundle?) {
        KeyboardUtils.setupHideOnTouch(this)
        super.onCreate(savedInstanceState)

        // The transition lasts 350 ms, and overshoot tension 1 lets it pass its end value slightly
        // before settling.
        val transition = AutoTransition().also { transition ->
            transition.setDuration(350)
            transition.setInterpolator(OvershootInterpolator(1f))
        }
        // The content view is passed so the listener can remove itself from that view's observer
        // after the first pre-draw.
        val preDrawListener = TransitionPreDrawListener(
            view = findViewById(android.R.id.content)!!,
            activity = this,
            transition = transition
        )
        findViewById<View>(android.R.id.content)!!.viewTreeObserver
            .addOnPreDrawListener(preDrawListener)

        observeLiveData(viewModel.auctionData) { auction ->
            ImageLoader.loadImage(
                findViewById<ImageView>(ViewIds.auctionImage)!!,
                auction?.imageUrl
            )
            // The button is enabled once auction data arrives, which the click handler then reads
            // through auctionData.value.
            findViewById<Button>(ViewIds.unassignButton)!!.isEnabled = true
            findViewById<TextView>(R.id.auctionName)!!.text = auction?.name
        }

        // Any emission finishes the activity, whatever its value.
        observeLiveData(viewModel.pendingStateData) { finish() }

        // The message value is ignored, and any emission re-enables the button.
        observeLiveData(viewModel.messageData) {
            findViewById<Button>(ViewIds.unassignButton)!!.isEnabled = true
        }

        // Only true counts as loading: true shows the progress bar and hides the content, while
        // false or null does the reverse. INVISIBLE keeps each view's layout space.
        observeLiveData(viewModel.enabledData) { isLoading ->
            TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(ViewIds.rootLayout)!!)
            findViewById<Group>(ViewIds.contentGroup)!!.visibility = if (isLoading == true) View.INVISIBLE else View.VISIBLE
            findViewById<ProgressBar>(ViewIds.progressBar)!!.visibility = if (isLoading == true) View.VISIBLE else View.INVISIBLE
        }

        // The click passes the id of the auction currently held in auctionData.
        ClickBinder.bind(findViewById<Button>(ViewIds.unassignButton)!!) {
            viewModel.unassignUse(viewModel.auctionData.value!!.id)
        }
        // A single listener is shared by the close and cancel buttons, and both finish the screen.
        val finishListener = View.OnClickListener { finish() }
        ClickBinder.bindListener(findViewById<ImageView>(ViewIds.closeButton)!!, finishListener)
        ClickBinder.bindListener(findViewById<Button>(ViewIds.cancelButton)!!, finishListener)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    /**
     * The flag lives in the companion, so it is shared by every instance of this screen, and the
     * latest onResume or onPause call sets it.
     */
    companion object {
        // True while this screen is in the foreground.
        private var resumed = false
        val isActivityResumed get() = resumed

        /**
         * The intent carries no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, UnassignUserActivity::class.java)
            context.startActivity(intent)
        }
    }
}
