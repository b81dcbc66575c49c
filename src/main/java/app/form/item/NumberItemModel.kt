/*
 * Epoxy model binding a FormNumber to a FormNumberStepperHolder; it passes onValueChanged on bind
 * and clears it on unbind, so a recycled holder never reports to this model.
 */
package app.form.item

import com.rendarel.android.data.models.local.FormNumber
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class NumberItemModel : EpoxyModelWithHolder<FormNumberStepperHolder>() {

    lateinit var item: FormNumber
    var onValueChanged: ((FormNumber, Int) -> Unit)? = null

    override fun bind(holder: FormNumberStepperHolder) {
        super.bind(holder)
        holder.onStepChanged = onValueChanged
        holder.bindItem(item)
    }

    override fun unbind(holder: FormNumberStepperHolder) {
        super.unbind(holder)
        holder.onStepChanged = null
    }

}
