/*
 * Shows the chosen value of a single-choice form field as a tappable TextView in an Epoxy list. A
 * tap passes only formItem to onClickCallback, and formValue supplies only the displayed label.
 * The click listener is set in bind through ClickBinder and cleared in unbind.
 */
package app.form.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.dialog.click.ClickBinder
import com.rendarel.android.data.models.local.FormSelect
import com.rendarel.android.data.models.local.FormValue
import com.rendarel.android.geneticssale.R
import com.airbnb.epoxy.EpoxyModel

abstract class FormSelectOneModel : EpoxyModel<TextView>() {
    // Setter hidden from Java: the Java model declares its own builder-style setFormItem.
    @set:JvmSynthetic
    lateinit var formItem: FormSelect
    lateinit var formValue: FormValue
    var onClickCallback: ((FormSelect) -> Unit)? = null

    override fun buildView(parent: ViewGroup): TextView {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.form_select_one_layout, parent, false)

        return view.findViewById<TextView>(R.id.tvSelectOneValue)!!
    }

    /**
     * Reads onClickCallback and formItem when the tap happens, so the one listener per model
     * reports the model's current values.
     */
    private val clickListener = View.OnClickListener {
        onClickCallback?.invoke(formItem)
    }

    override fun bind(view: TextView) {
        super.bind(view)

        ClickBinder.setOnClick(view, clickListener)
        view.text = formValue.label
    }

    override fun unbind(view: TextView) {
        super.unbind(view)
        view.setOnClickListener(null)
    }
}
