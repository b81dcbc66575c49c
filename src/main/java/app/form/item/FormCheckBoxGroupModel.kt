package app.form.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import com.rendarel.android.data.models.local.FormCheckBoxGroup
import com.rendarel.android.data.models.local.FormValue
import com.rendarel.android.geneticssale.R
import e.b.q.f_2
import g.a.a.u_2

abstract class FormCheckBoxGroupModel : u_2<f_2>() {
    var onCheckedListener: ((FormCheckBoxGroup, FormValue, Boolean) -> Unit)? = null
    lateinit var formItem: FormCheckBoxGroup
    lateinit var item: FormValue

    override fun w0(parent: ViewGroup): f_2 {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.form_date_checkbox_group_layout, parent, false)

        val checkbox = view.findViewById<f_2>(R.id.fromCheckbox)
        checkbox.setOnCheckedChangeListener(checkListener)
        return checkbox
    }

    private val checkListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            onCheckedListener?.invoke(formItem, item, isChecked)
        }
    }

    override fun t0(view: f_2) {
        super.t0(view)
        view.text = item.label
        view.isChecked = item.selected
    }
}
