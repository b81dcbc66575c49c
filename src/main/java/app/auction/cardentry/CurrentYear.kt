/*
 * Returns the current two-digit year in the root locale, or a fixed 21 if formatting fails.
 */
package app.auction.cardentry

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CurrentYear : () -> Int {

	override fun invoke(): Int {
		return try {
			SimpleDateFormat("yy", Locale.ROOT).format(Date()).toInt()
		} catch (e: Exception) {
			21
		}
	}
}
