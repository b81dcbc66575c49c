/*
 * Function object that forwards a view click to the tutorial activity's get-started handler.
 */
package com.rendarel.android.screens.tutorial

import android.view.View

class GetStartedClickRef(private val activity: NewTutorialActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        activity.onClickGetStarted(v)
    }
}
