/*
 * Binds one autocomplete form field: an EditText plus a cancel button, driven by a
 * FormAutocomplete and its current FormValue. bindView wires the focus and cancel listeners once
 * per view. setItem must follow it on each bind, because those listeners read the lateinit views
 * and formItem. Typing, focusing with text present, and pressing cancel report the field, the
 * selected value and the query through selectCallback or cancelCallback, which the owner sets
 * before calling setItem.
 */
package app.form.item

import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.attrs.ViewIds
import app.ui.dialog.click.ClickBinder
import app.common.util.SearchTextWatcher
import app.common.util.hideKeyboard
import app.common.util.getString
import com.rendarel.android.data.models.local.FormAutocomplete
import com.rendarel.android.data.models.local.FormValue
import com.airbnb.epoxy.EpoxyHolder

class AutocompleteFieldView : EpoxyHolder() {

    private lateinit var formItem: FormAutocomplete
    private var selectedValue: FormValue? = null
    var selectCallback: ((FormAutocomplete, FormValue?, String?) -> Unit)? = null
    var cancelCallback: ((FormAutocomplete, FormValue?, String?) -> Unit)? = null
    private lateinit var inputField: EditText
    private lateinit var btnCancel: View
    /**
     * Re-reports the text as a query only for fields with requireValidOption. It is detached in
     * setItem around the programmatic setText, so restoring a label does not count as typing.
     */
    private val textWatcher: SearchTextWatcher = object : SearchTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
            super.afterTextChanged(editable)
            val query = editable.toString()
            if (formItem.requireValidOption) {
                selectCallback?.invoke(formItem, selectedValue, query)
            }
        }
    }

    override fun bindView(view: View) {
        inputField = view.findViewById<EditText>(ViewIds.inputField)!!
        btnCancel = view.findViewById<ImageView>(ViewIds.btnCancel)!!
        // Gaining focus shows the cancel button and, if text is already present, reruns that query
        // through selectCallback; losing focus hides the button.
        inputField.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (btnCancel.visibility != View.VISIBLE) {
                    btnCancel.visibility = View.VISIBLE
                }
                val query = inputField.getString()
                if (query.isNotEmpty()) {
                    selectCallback?.invoke(formItem, selectedValue, query)
                }
            } else {
                if (btnCancel.visibility != View.GONE) {
                    btnCancel.visibility = View.GONE
                }
            }
        }
        // With requireValidOption, cancel reports the kept selection with a null query, and only
        // when the text no longer matches its label; otherwise it reports a null value and the
        // typed text.
        ClickBinder.bindAction(btnCancel) {
            clearInputFocus()
            if (formItem.requireValidOption) {
                val query = inputField.getString()
                if (query != selectedValue?.label) {
                    cancelCallback?.invoke(formItem, selectedValue, null)
                }
            } else {
                val query = inputField.getString()
                cancelCallback?.invoke(formItem, null, query)
            }
        }
    }

    fun setItem(formItem: FormAutocomplete, selectedValue: FormValue?) {
        this.formItem = formItem
        this.selectedValue = selectedValue
        if (formItem.focusInput) {
            if (!inputField.isFocused) {
                inputField.requestFocus()
            }
        } else {
            inputField.clearFocus()
            hideKeyboard(inputField)
        }
        inputField.removeTextChangedListener(textWatcher)
        // autocomplete widget with selected value
        if (selectedValue?.selected == true) {
            // The label is filled in only when there is no query and the field is not meant to
            // take focus, so text being typed is never overwritten; the cursor then goes to the
            // end, e.g. label "Red" gives selection 3.
            if (formItem.query.isNullOrEmpty() && !formItem.focusInput) {
                inputField.setText(selectedValue.label)
                inputField.setSelection(selectedValue.label.orEmpty().length)
            }
        }
        inputField.addTextChangedListener(textWatcher)
    }

    private fun clearInputFocus() {
        inputField.clearFocus()
        hideKeyboard(inputField)
    }

    fun unbind() {
        inputField.removeTextChangedListener(textWatcher)
        selectCallback = null
    }

}
