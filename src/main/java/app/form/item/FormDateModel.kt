package app.form.item

import com.rendarel.android.data.models.local.FormDate
import g.a.a.t_2

abstract class FormDateModel : t_2<FormDateHolder>() {
    lateinit var item: FormDate
    var onAccept: ((FormDate, String) -> Unit)? = null

    override fun t0(holder: FormDateHolder) {
        super.t0(holder)

        holder.bindItem(item)
        holder.onAccept = onAccept
    }

    override fun Q0(holder: FormDateHolder) {
        super.Q0(holder)

        holder.releaseListeners()
    }
}
