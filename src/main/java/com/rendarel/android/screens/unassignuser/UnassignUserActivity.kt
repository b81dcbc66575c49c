package com.rendarel.android.screens.unassignuser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.attrs.ViewIds
import app.base.ui.BaseViewModelActivity
import app.mobile.core.feature.unassign.UnassignUserViewModel
import app.ui.dialog.click.ClickBinder
import app.common.util.ImageLoader
import app.common.util.KeyboardUtils
import app.common.util.ResourceUtils
import com.rendarel.android.geneticssale.R
import e.c0.n_2
import e.c0.q_2

class UnassignUserActivity :
    BaseViewModelActivity<UnassignUserViewModel>(UnassignUserViewModel::class) {

    override fun getThemeColor(): Int = ResourceUtils.getColor(R.color.juniper)

    override fun getLayoutId(): Int = R.layout.activity_unassign_user

    override fun onCreate(savedInstanceState: Bundle?) {
        KeyboardUtils.setup(this)
        super.onCreate(savedInstanceState)

        val transition = n_2().also { transition ->
            transition.f0(350)
            transition.h0(OvershootInterpolator(1f))
        }
        val preDrawListener = TransitionPreDrawListener(
            view = findViewById(android.R.id.content),
            activity = this,
            transition = transition
        )
        findViewById<View>(android.R.id.content).viewTreeObserver
            .addOnPreDrawListener(preDrawListener)

        observeLiveData(viewModel.auction) { auction ->
            ImageLoader.loadImage(
                findViewById<ImageView>(ViewIds.auctionImage),
                auction.imageUrl
            )
            findViewById<Button>(ViewIds.unassignButton).isEnabled = true
        }

        observeLiveData(viewModel.finished) { finish() }

        observeLiveData(viewModel.errorMessage) {
            findViewById<Button>(ViewIds.unassignButton).isEnabled = true
        }

        observeLiveData(viewModel.loading) { isLoading ->
            q_2.a(findViewById<ConstraintLayout>(ViewIds.rootLayout))
            findViewById<Group>(ViewIds.contentGroup).visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
            findViewById<ProgressBar>(ViewIds.progressBar).visibility = if (isLoading) View.VISIBLE else View.INVISIBLE
        }

        ClickBinder.bind(findViewById<Button>(ViewIds.unassignButton)) {
            viewModel.unassignUser(viewModel.auction.value!!.id)
        }
        val finishListener = View.OnClickListener { finish() }
        ClickBinder.bindListener(findViewById<ImageView>(ViewIds.closeButton), finishListener)
        ClickBinder.bindListener(findViewById<Button>(ViewIds.cancelButton), finishListener)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    companion object {
        // True while this screen is in the foreground.
        private var resumed = false
        val isActivityResumed get() = resumed

        fun start(context: Context) {
            val intent = Intent(context, UnassignUserActivity::class.java)
            context.startActivity(intent)
        }
    }
}
