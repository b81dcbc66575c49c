/*
 * True when the input parses to a number at or after CurrentYear; otherwise false.
 */
package app.auction.cardentry

object IsYearAtLeastCurrent : (String) -> Boolean {

	override fun invoke(input: String): Boolean {
		return if (input.isNotEmpty()){
			try { input.toInt() >= CurrentYear.invoke()} catch (e: Exception){ false}
		} else {
			false
		}
	}
}
