/*
 * Function object that applies a given visibility constant to the wrapped view.
 */
package com.rendarel.android.screens.main

import android.view.View

import kotlin.Unit

class VisibilitySetter(private val view: View): (Int) -> Unit {
    override fun invoke(visibility: Int) {
        view.visibility = visibility
    }
}
