/*
 * Renders one choice of a select form field as a label with a check mark, and reports clicks
 * anywhere on the row. bind saves the field and option that the click handler passes to
 * onSelectListener. unbind clears the listener, so a recycled row reports no clicks until a model
 * sets a listener again.
 */
package app.form.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.attrs.ViewIds
import app.ui.dialog.click.ClickBinder
import com.rendarel.android.data.models.local.FormSelect
import com.rendarel.android.data.models.local.FormValue

internal class SelectOptionHolder : com.airbnb.epoxy.EpoxyHolder() {

    private lateinit var label: TextView
    private lateinit var checkMark: ImageView
    private lateinit var formItem: FormSelect
    private lateinit var formValue: FormValue
    internal var onSelectListener: ((FormSelect, FormValue) -> Unit)? = null

    override fun bindView(itemView: View) {
        label = itemView.findViewById<TextView>(ViewIds.selectOptionLabel)!!
        checkMark = itemView.findViewById<ImageView>(ViewIds.selectOptionCheckMark)!!

        ClickBinder.bind(itemView) {
            onSelectListener?.invoke(formItem, formValue)
        }
    }

    fun bind(formItem: FormSelect, formValue: FormValue) {
        this.formItem = formItem
        this.formValue = formValue

        label.text = formValue.label

        if (formValue.selected) {
            if (checkMark.visibility != View.VISIBLE) {
                checkMark.visibility = View.VISIBLE
            }
        } else {
            // INVISIBLE rather than GONE keeps the check mark's space in the layout whether or not
            // the option is selected.
            if (checkMark.visibility != View.INVISIBLE) {
                checkMark.visibility = View.INVISIBLE
            }
        }
    }

    fun unbind() {
        onSelectListener = null
    }
}
