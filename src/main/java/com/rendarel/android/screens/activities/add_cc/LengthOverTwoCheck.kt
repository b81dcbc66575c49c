/*
 * True when the text has at least three characters; "ab" fails.
 */
package com.rendarel.android.screens.activities.add_cc

object LengthOverTwoCheck : (String) -> Boolean {
    override fun invoke(text: String): Boolean = text.length > 2
}
