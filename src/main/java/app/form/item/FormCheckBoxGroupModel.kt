/*
 * Builds one checkbox row of a checkbox group inside an Epoxy list and reports the user's check
 * changes to a callback. buildView inflates the layout and attaches one listener that the model
 * keeps for its lifetime. bind writes the label and checked state from the bound FormValue. The
 * listener then forwards formItem, item and the new state to onCheckedListener.
 */
package app.form.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import com.rendarel.android.data.models.local.FormCheckBoxGroup
import com.rendarel.android.data.models.local.FormValue
import com.rendarel.android.geneticssale.R
import androidx.appcompat.widget.AppCompatCheckBox
import com.airbnb.epoxy.EpoxyModel

abstract class FormCheckBoxGroupModel : EpoxyModel<AppCompatCheckBox>() {
    var onCheckedListener: ((FormCheckBoxGroup, FormValue, Boolean) -> Unit)? = null
    // Setter hidden from Java: the Java model declares its own builder-style setFormItem.
    @set:JvmSynthetic
    lateinit var formItem: FormCheckBoxGroup
    lateinit var item: FormValue

    override fun buildView(parent: ViewGroup): AppCompatCheckBox {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.form_date_checkbox_group_layout, parent, false)

        val checkbox = view.findViewById<AppCompatCheckBox>(R.id.fromCheckbox)!!
        checkbox.setOnCheckedChangeListener(checkListener)
        return checkbox
    }

    /**
     * Reads formItem and item when the click happens, so it reports the values this model holds at
     * that moment, not the ones present at buildView.
     */
    private val checkListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            onCheckedListener?.invoke(formItem, item, isChecked)
        }
    }

    override fun bind(view: AppCompatCheckBox) {
        super.bind(view)
        view.text = item.label
        // Detaching the listener while isChecked is written keeps a rebind from calling
        // onCheckedListener with the model's own stored state.
        view.setOnCheckedChangeListener(null)
        view.isChecked = item.selected
        view.setOnCheckedChangeListener(checkListener)
    }
}
