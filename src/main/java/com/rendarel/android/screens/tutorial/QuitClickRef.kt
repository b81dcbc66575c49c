/*
 * Function object that forwards a view click to the tutorial activity's quit handler.
 */
package com.rendarel.android.screens.tutorial

import android.view.View

class QuitClickRef(private val activity: NewTutorialActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.onClickQuit(view)
    }
}
