/*
 * Adds a Date-to-Calendar conversion that uses the default time zone and locale.
 */
package app.common.util

import java.util.Calendar
import java.util.Date

object CalendarUtils {
    fun Date.toCalendar(): Calendar = Calendar.getInstance().also { it.time = this }
}
