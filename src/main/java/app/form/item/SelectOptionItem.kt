/*
 * Epoxy model for one select option whose formItem and formValue must be set before it is bound.
 * On bind it gives its listener to the holder before binding the field and option. On unbind the
 * holder drops that listener.
 */
package app.form.item

import com.rendarel.android.data.models.local.FormSelect
import com.rendarel.android.data.models.local.FormValue

internal abstract class SelectOptionItem : com.airbnb.epoxy.EpoxyModelWithHolder<SelectOptionHolder>() {

    internal lateinit var formItem: FormSelect
    internal lateinit var formValue: FormValue
    var onSelectListener: ((FormSelect, FormValue) -> Unit)? = null

    override fun bind(viewHolder: SelectOptionHolder) {
        super.bind(viewHolder)
        viewHolder.onSelectListener = onSelectListener
        viewHolder.bind(formItem, formValue)
    }

    override fun unbind(holder: SelectOptionHolder) {
        super.unbind(holder)
        holder.unbind()
    }
}
