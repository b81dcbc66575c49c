/*
 * Epoxy model for a date row: on bind it hands its FormDate and onAccept callback to
 * FormDateHolder, and on unbind it has the holder drop its listeners.
 */
package app.form.item

import com.rendarel.android.data.models.local.FormDate
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class FormDateModel : EpoxyModelWithHolder<FormDateHolder>() {
    lateinit var item: FormDate
    var onAccept: ((FormDate, String) -> Unit)? = null

    override fun bind(holder: FormDateHolder) {
        super.bind(holder)

        holder.bindItem(item)
        holder.onAccept = onAccept
    }

    override fun unbind(holder: FormDateHolder) {
        super.unbind(holder)

        holder.releaseListeners()
    }
}
