package app.form.item

import com.rendarel.android.data.models.local.FormSelect
import com.rendarel.android.data.models.local.FormValue

internal abstract class SelectOptionItem : g.a.a.t_2<SelectOptionHolder>() {

    internal lateinit var formItem: FormSelect
    internal lateinit var formValue: FormValue
    internal var onSelectListener: ((FormSelect, FormValue) -> Unit)? = null

    override fun t0(viewHolder: SelectOptionHolder) {
        super.t0(viewHolder)
        viewHolder.onSelectListener = onSelectListener
        viewHolder.bind(formItem, formValue)
    }

    override fun Q0(holder: SelectOptionHolder) {
        super.Q0(holder)
        holder.unbind()
    }
}
