/*
 * Holds the terms text as a CharSequence, empty by default.
 */
package app.state2

data class TermsState(
    val termsString: CharSequence,
) {
    companion object {
        fun defaultState() =
            TermsState("")
    }
}
