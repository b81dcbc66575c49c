package com.rendarel.android.screens.unassignuser

import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import app.attrs.ViewIds
import e.c0.n_2
import e.c0.q_2

class TransitionPreDrawListener(
    private val view: View,
    private val activity: UnassignUserActivity,
    private val transition: n_2
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        q_2.b(
            activity.findViewById<ConstraintLayout>(ViewIds.rootLayout),
            transition
        )
        activity.findViewById<ConstraintLayout>(ViewIds.rootLayout).visibility = View.VISIBLE
        view.viewTreeObserver.removeOnPreDrawListener(this)
        // Skip this frame so the content appears through the transition.
        return false
    }
}
