package app.client.core.extensions

import android.widget.EditText
import app.common.util.addTextChangedListener

/**
 * Calls [onChange] with the field's trimmed text each time the text changes.
 */
fun EditText.onTrimmedTextChange(onChange: (String) -> Unit) = addTextChangedListener(onChange)
