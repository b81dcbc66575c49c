/*
 * Forwards each text change to the optional textCallback as a String. The other TextWatcher hooks
 * do nothing, and the class stays open for subclasses.
 */
package app.common.util

import android.text.Editable
import android.text.TextWatcher

open class SearchTextWatcher : TextWatcher {

    var textCallback: ((text: String) -> Unit)? = null
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    /**
     * Passes the whole current text on each change, not only the changed part.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        textCallback?.invoke(s.toString())
    }

}
