/*
 * True when the text has at least two characters; empty text fails.
 */
package com.rendarel.android.screens.activities.add_cc

object LengthOverOneCheck : (String) -> Boolean {
    override fun invoke(text: String): Boolean = text.length > 1
}
