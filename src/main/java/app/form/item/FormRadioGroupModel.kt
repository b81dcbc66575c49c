package app.form.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import com.rendarel.android.data.models.local.FormRadioGroup
import com.rendarel.android.data.models.local.FormValue
import com.rendarel.android.geneticssale.R
import g.a.a.u_2

abstract class FormRadioGroupModel : u_2<RadioButton>() {
    var onCheckedListener: ((FormRadioGroup, FormValue, Boolean) -> Unit)? = null
    lateinit var formItem: FormRadioGroup
    lateinit var item: FormValue

    override fun w0(parent: ViewGroup): RadioButton {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.form_radio_group_layout, parent, false)
        return view.findViewById<RadioButton>(R.id.formRadioButton)
    }

    private val checkListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (item.selected == isChecked) {
            return@OnCheckedChangeListener
        }
        onCheckedListener?.invoke(formItem, item, isChecked)
    }

    override fun t0(button: RadioButton) {
        super.t0(button)

        button.setOnCheckedChangeListener(null)
        button.text = item.label
        button.isChecked = item.selected
        button.setOnCheckedChangeListener(checkListener)
    }
}
