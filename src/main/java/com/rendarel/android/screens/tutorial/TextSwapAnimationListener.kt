/*
 * Sets the stored text on the view each time the animation repeats, so the text changes between
 * cycles; start and end do nothing.
 */
package com.rendarel.android.screens.tutorial

import android.view.animation.Animation
import android.widget.TextView

class TextSwapAnimationListener(
    private val view: TextView,
    private val text: String
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {
        view.text = text
    }
}
