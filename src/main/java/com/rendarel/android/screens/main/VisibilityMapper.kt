/*
 * Maps true to VISIBLE and false to INVISIBLE, so a hidden view still keeps its layout space.
 */
package com.rendarel.android.screens.main

import android.view.View

object VisibilityMapper: (Boolean) -> Int {
    fun mapToVisibility(value: Boolean): Int = if (value) View.VISIBLE else View.INVISIBLE

    override fun invoke(value: Boolean): Int = mapToVisibility(value)
}
