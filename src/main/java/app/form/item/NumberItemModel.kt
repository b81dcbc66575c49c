package app.form.item

import com.rendarel.android.data.models.local.FormNumber
import g.a.a.t_2

abstract class NumberItemModel : t_2<FormNumberStepperHolder>() {

    lateinit var item: FormNumber
    var onValueChanged: ((FormNumber, Int) -> Unit)? = null

    override fun t0(holder: FormNumberStepperHolder) {
        super.t0(holder)
        holder.onStepChanged = onValueChanged
        holder.bindItem(item)
    }

    override fun Q0(holder: FormNumberStepperHolder) {
        super.Q0(holder)
        holder.onStepChanged = null
    }

}
