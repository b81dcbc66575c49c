/*
 * Runs once, before the drawer is drawn, to derive sizes from the measured layout. The activity's
 * open inset becomes the drawer width minus the menu width, its closed inset the full width, and
 * the margin factor the menu's share of the width.
 */
package com.rendarel.android.screens.main

import android.view.View
import android.view.ViewTreeObserver

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout

import kotlin.math.floor

class DrawerPreDrawListener(val view: View, val activity: MainActivity) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        (view as DuoDrawerLayout).let {
            // Example: a menu of 800 px in a 1080 px drawer gives 74.07, which is floored to 74,
            // so the factor is 0.74 and the open inset is 280.
            val menuWidth = it.menuView.measuredWidth.toFloat()
            activity.openedInset = (it.measuredWidth - menuWidth).toInt()
            activity.closedInset = it.measuredWidth
            // Menu width as a share of the drawer width, rounded down to two decimals
            it.setMarginFactor(floor((menuWidth / it.measuredWidth * 100.0))
                .toFloat() / 100)
        }
        // Removing itself makes this run only once; returning false cancels the current draw pass
        // so that the next pass uses the new margins.
        view.viewTreeObserver.removeOnPreDrawListener(this)
        return false
    }
}
