/*
 * True when the parsed year is at least CurrentYearProvider's two-digit year, e.g. "30" passes
 * against 25; empty or non-numeric text fails.
 */
package com.rendarel.android.screens.activities.add_cc

object YearNotBeforeCurrentCheck : (String) -> Boolean {
    override fun invoke(year: String): Boolean {
        if (year.isEmpty()) {
            return false
        }
        return try {
            year.toInt() >= CurrentYearProvider()
        } catch (_: Exception) {
            false
        }
    }
}
