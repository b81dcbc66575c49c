/*
 * Before the view first draws, moves it down by its measured height and animates it up over 500
 * ms; then it unregisters itself and skips that frame.
 */
package com.rendarel.android.screens.lotdetails

import android.view.View
import android.view.ViewTreeObserver
import app.common.util.getAnimator

internal class SlideInOnPreDraw(private val view: View) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        view.translationY = view.measuredHeight.toFloat()
        getAnimator(view).setDuration(500).translationY(0f).start()
        view.viewTreeObserver.removeOnPreDrawListener(this)
        return false
    }
}
