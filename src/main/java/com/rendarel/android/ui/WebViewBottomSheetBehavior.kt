/*
 * Gives a TouchyWebView a bottom-sheet behavior inside a CoordinatorLayout and makes its layout
 * depend on every sibling ProgressBar. The coordinator then lays those bars out before the sheet
 * and notifies this behavior when they change.
 */
package com.rendarel.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewConfiguration
import android.widget.ProgressBar

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Bottom sheet behavior for [TouchyWebView] that depends on sibling progress bars
 */
class WebViewBottomSheetBehavior : BottomSheetBehavior<TouchyWebView> {
    /**
     * Only the XML constructor sets this; it stays null when the no-argument constructor is used.
     */
    var viewConfiguration: ViewConfiguration? = null

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        viewConfiguration = ViewConfiguration.get(context)
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: TouchyWebView, dependency: View): Boolean {
        return dependency is ProgressBar
    }

}
