/*
 * Load carries PrecomputedTextCompat parameters, and Success carries a CharSequence, so the text
 * can keep its styling spans.
 */
package com.rendarel.android.redux.actions

import androidx.core.text.PrecomputedTextCompat

sealed class TermsConditionsAction {

    data class Load(
        val precomputedTextParams: PrecomputedTextCompat.Params
    ) : TermsConditionsAction()

    data class Success(
        val htmlString: CharSequence
    ) : TermsConditionsAction()

}
