/*
 * Reveals the activity's root layout through the given transition just before a frame is drawn.
 * The transition is started before the layout becomes visible, so the visibility change is
 * captured and animated rather than applied at once.
 */
package com.rendarel.android.screens.unassignuser

import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import app.attrs.ViewIds
import androidx.transition.Transition
import androidx.transition.TransitionManager

class TransitionPreDrawListener(
    private val view: View,
    private val activity: UnassignUserActivity,
    private val transition: Transition
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        TransitionManager.beginDelayedTransition(
            activity.findViewById<ConstraintLayout>(ViewIds.rootLayout)!!,
            transition
        )
        activity.findViewById<ConstraintLayout>(ViewIds.rootLayout)!!.visibility = View.VISIBLE
        // Removing itself means this runs once; otherwise every later frame would restart the
        // transition and be skipped.
        view.viewTreeObserver.removeOnPreDrawListener(this)
        // Skip this frame so the content appears through the transition.
        return false
    }
}
