/*
 * Builds a single-line edit text for a text form field and keeps it in step with the field's
 * stored value. bind sets the placeholder and writes the stored value only when the box's text
 * differs. It then applies any length limit and attaches the watcher, which passes on only text
 * that differs from formItem.value. unbind removes the watcher so a recycled view stops reporting
 * edits for this field.
 */
package app.form.item

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ResourceUtils
import app.common.util.SearchTextWatcher
import app.common.util.ViewUtils
import com.rendarel.android.data.models.local.FormText
import com.stripe.android.R

/**
 * For text form field
 */
internal abstract class TextFieldItem : com.airbnb.epoxy.EpoxyModel<androidx.appcompat.widget.AppCompatEditText>() {

    internal lateinit var formItem: FormText
    var onTextChangedListener: ((FormText, String) -> Unit)? = null

    private val textWatcher: TextWatcher = object : SearchTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            super.afterTextChanged(s)
            val text = s.toString()
            if (text != formItem.value) {
                onTextChangedListener?.invoke(formItem, text)
            }
        }
    }

    override fun bind(editText: androidx.appcompat.widget.AppCompatEditText) {
        super.bind(editText)
        editText.hint = formItem.placeholder
        // Clearing filters on every bind drops a limit set by an earlier binding of this recycled
        // view when this field has none.
        editText.filters = arrayOf<InputFilter>()

        val text = ViewUtils.getTextString(editText)

        if (text != formItem.value) {
            editText.setText(formItem.value)
        }

        // add max length if needed
        if (formItem.maxLength > 0) {
            val maxLength = formItem.maxLength
            val filterArray = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
            editText.filters = filterArray
        }

        editText.addTextChangedListener(textWatcher)
    }

    override fun buildView(viewGroup: ViewGroup): androidx.appcompat.widget.AppCompatEditText {
        val editText = androidx.appcompat.widget.AppCompatEditText(viewGroup.context)
        val lparams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        lparams.marginStart = ResourceUtils.dpToPx(16)
        lparams.marginEnd = ResourceUtils.dpToPx(16)
        editText.layoutParams = lparams
        // Single-line mode together with IME_ACTION_DONE makes the keyboard offer a done action
        // instead of inserting a new line.
        editText.setSingleLine(true)
        editText.imeOptions = EditorInfo.IME_ACTION_DONE
        editText.setTextAppearance(viewGroup.context, R.style.TextAppearance_AppCompat_Medium)

        return editText
    }

    override fun unbind(editText: androidx.appcompat.widget.AppCompatEditText) {
        super.unbind(editText)
        editText.removeTextChangedListener(textWatcher)
    }

}
