/*
 * True only when the input parses to CurrentYear's value; empty or non-numeric input gives false.
 */
package app.auction.cardentry

object IsYearCurrent : (String) -> Boolean {

	fun isCurrentYear(input: String): Boolean {
		return if (input.isNotEmpty()){
			try { input.toInt() == CurrentYear.invoke()} catch (e: Exception){ false}
		} else {
			false
		}
	}

	override fun invoke(input: String) = isCurrentYear(input)
}
