/*
 * Returns the current year's last two digits as an Int, so a leading zero drops; returns 21 if
 * formatting throws.
 */
package com.rendarel.android.screens.activities.add_cc

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CurrentYearProvider : () -> Int {
    override fun invoke(): Int {
        val simpleDateFormat = SimpleDateFormat("yy", Locale.ROOT)
        return try {
            simpleDateFormat.format(Date()).toInt()
        } catch (_: Exception) {
            21
        }
    }
}
