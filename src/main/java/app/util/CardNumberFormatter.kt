/*
 * Inserts the separators of a fixed mask into a card number field as the user types.
 * beforeTextChanged records whether the edit removed text, and afterTextChanged then adds at most
 * one separator, skipping deletions and its own edits.
 */
package app.util

import android.text.Editable
import android.text.TextWatcher

class CardNumberFormatter(val format: CardFormatType) : TextWatcher {
    private var isFormatting = false
    private var isDeleting = false

    val mask: String
        get() = format.pattern

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        isDeleting = count > after
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Not necessary for our implemention
    }

    override fun afterTextChanged(s: Editable) {
        if (isFormatting || isDeleting) {
            return
        }

        isFormatting = true
        val length = s.length
        // With the 19-character mask: at length 4 the next mask char is '-', so it is appended; at
        // length 5 with no dash, '-' is inserted at index 4, giving 1234-5.
        if (length < mask.length) {
            if (mask[length] == '#') {
                if (length > 0 && mask[length - 1] != '#') {
                    s.insert(length - 1, mask, length - 1, length)
                }
            } else {
                s.append(mask[length])
            }
        }
        isFormatting = false
    }

    enum class CardFormatType(val pattern: String) {
        CREDIT_CARD("####-####-####-####")
    }
}
