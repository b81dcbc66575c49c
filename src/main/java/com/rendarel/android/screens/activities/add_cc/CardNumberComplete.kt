/*
 * True only when the text is exactly 19 characters long.
 */
package com.rendarel.android.screens.activities.add_cc

object CardNumberComplete : (String) -> Boolean {
    override fun invoke(text: String): Boolean = text.length == 19
}
