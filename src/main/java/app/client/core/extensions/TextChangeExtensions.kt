package app.client.core.extensions

import android.widget.EditText
import app.common.util.addTextChangedListener

/**
 * Calls [onChange] with the field's trimmed text each time the text changes (a listener; the
 * predicate of the same name in app.common.util tests the current text once instead).
 */
fun EditText.testText(onChange: (String) -> Unit) = addTextChangedListener(onChange)
