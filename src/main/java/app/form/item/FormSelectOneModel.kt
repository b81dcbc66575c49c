package app.form.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.dialog.click.ClickBinder
import com.rendarel.android.data.models.local.FormSelect
import com.rendarel.android.data.models.local.FormValue
import com.rendarel.android.geneticssale.R
import g.a.a.u_2

abstract class FormSelectOneModel : u_2<TextView>() {
    lateinit var formItem: FormSelect
    lateinit var formValue: FormValue
    var onClickCallback: ((FormSelect) -> Unit)? = null

    override fun w0(parent: ViewGroup): TextView {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.form_select_one_layout, parent, false)

        return view.findViewById(R.id.tvSelectOneValue)
    }

    private val clickListener = View.OnClickListener {
        onClickCallback?.invoke(formItem)
    }

    override fun t0(view: TextView) {
        super.t0(view)

        ClickBinder.setOnClick(view, clickListener)
        view.text = formValue.label
    }

    override fun Q0(view: TextView) {
        super.Q0(view)
        view.setOnClickListener(null)
    }
}
