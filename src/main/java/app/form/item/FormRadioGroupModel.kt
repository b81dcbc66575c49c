/*
 * Builds one radio button of a radio group in an Epoxy list. It reports user-driven check changes
 * to onCheckedListener with the group, the option and the new state. bind detaches the listener
 * while it writes the label and checked state from item, then reattaches it.
 */
package app.form.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import com.rendarel.android.data.models.local.FormRadioGroup
import com.rendarel.android.data.models.local.FormValue
import com.rendarel.android.geneticssale.R
import com.airbnb.epoxy.EpoxyModel

abstract class FormRadioGroupModel : EpoxyModel<RadioButton>() {
    var onCheckedListener: ((FormRadioGroup, FormValue, Boolean) -> Unit)? = null
    // Setter hidden from Java: the Java model declares its own builder-style setFormItem.
    @set:JvmSynthetic
    lateinit var formItem: FormRadioGroup
    // Setter hidden from Java: the Java model declares its own builder-style setItem.
    @set:JvmSynthetic
    lateinit var item: FormValue

    override fun buildView(parent: ViewGroup): RadioButton {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.form_radio_group_layout, parent, false)
        return view.findViewById<RadioButton>(R.id.formRadioButton)!!
    }

    /**
     * Events that match item.selected are dropped. For an option stored as selected, a check to
     * true is ignored and only an uncheck is reported.
     */
    private val checkListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (item.selected == isChecked) {
            return@OnCheckedChangeListener
        }
        onCheckedListener?.invoke(formItem, item, isChecked)
    }

    override fun bind(button: RadioButton) {
        super.bind(button)

        // Clearing the listener first means writing isChecked during bind never reaches
        // checkListener.
        button.setOnCheckedChangeListener(null)
        button.text = item.label
        button.isChecked = item.selected
        button.setOnCheckedChangeListener(checkListener)
    }
}
