/*
 * Returns the current month, 1 to 12, from the device clock, or 1 if formatting or parsing throws.
 */
package com.rendarel.android.screens.activities.add_cc

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CurrentMonthProvider : () -> Int {
    override fun invoke(): Int {
        val simpleDateFormat = SimpleDateFormat("MM", Locale.ROOT)
        return try {
            simpleDateFormat.format(Date()).toInt()
        } catch (_: Exception) {
            1
        }
    }
}
