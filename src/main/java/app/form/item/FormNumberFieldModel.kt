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
import g.a.a.u_2

abstract class FormNumberFieldModel : u_2<EditText>() {

    var onValueChanged: ((FormNumber, Long) -> Unit)? = null
    lateinit var item: FormNumber

    override fun w0(parent: ViewGroup): EditText {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.form_number_free_layout, parent, false)

        return view.findViewById(R.id.etNumberFieldFree)
    }

    private val valueWatcher = object : SearchTextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            val newVal = CommonUtils.parseLongOrZero(editable.toString())

            if (newVal != item.value) {
                onValueChanged?.invoke(item, newVal)
            }
        }
    }

    override fun t0(view: EditText) {
        super.t0(view)

        view.addTextChangedListener(valueWatcher)

        val currentVal = CommonUtils.parseLongOrZero(ViewUtils.getTextString(view))

        if (currentVal != item.value) {
            val itemVal = item.value.toString()
            view.hint = item.placeholder
            view.setText(itemVal)
            view.setSelection(itemVal.lastIndex)
        }
    }

    override fun Q0(view: EditText) {
        super.Q0(view)
        view.removeTextChangedListener(valueWatcher)
    }
}
