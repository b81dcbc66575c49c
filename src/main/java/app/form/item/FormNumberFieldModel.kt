/*
 * Shows a free-entry numeric field for a FormNumber in an Epoxy list and reports parsed changes to
 * onValueChanged. The text watcher is added in bind and removed in unbind, so it fires only while
 * the view belongs to this model. Text is read with parseLongOrZero, and the callback runs only
 * when the parsed number differs from item.value.
 */
package app.form.item

import android.text.Editable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import app.common.util.CommonUtils
import app.common.util.SearchTextWatcher
import app.common.util.ViewUtils
import com.rendarel.android.data.models.local.FormNumber
import com.rendarel.android.geneticssale.R
import com.airbnb.epoxy.EpoxyModel

abstract class FormNumberFieldModel : EpoxyModel<EditText>() {

    var onValueChanged: ((FormNumber, Long) -> Unit)? = null
    lateinit var item: FormNumber

    override fun buildView(parent: ViewGroup): EditText {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.form_number_free_layout, parent, false)

        return view.findViewById<EditText>(R.id.etNumberFieldFree)!!
    }

    private val valueWatcher = object : SearchTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
            val newVal = CommonUtils.parseLongOrZero(editable.toString())

            if (newVal != item.value) {
                onValueChanged?.invoke(item, newVal)
            }
        }
    }

    override fun bind(view: EditText) {
        super.bind(view)

        // The watcher is attached before setText, so the write below fires afterTextChanged. The
        // written text parses back to item.value, for example 42 to "42" to 42, so no callback
        // results.
        view.addTextChangedListener(valueWatcher)

        val currentVal = CommonUtils.parseLongOrZero(ViewUtils.getTextString(view))

        // Text that already parses to item.value is left alone, keeping the user's typing and
        // cursor; for example "007" against value 7 is not rewritten. When a rewrite happens,
        // setSelection moves the cursor to the end.
        if (currentVal != item.value) {
            val itemVal = item.value.toString()
            view.hint = item.placeholder
            view.setText(itemVal)
            view.setSelection(itemVal.length)
        }
    }

    override fun unbind(view: EditText) {
        super.unbind(view)
        view.removeTextChangedListener(valueWatcher)
    }
}
