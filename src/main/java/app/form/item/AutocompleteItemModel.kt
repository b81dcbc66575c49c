package app.form.item

import com.rendarel.android.data.models.local.FormAutocomplete
import com.rendarel.android.data.models.local.FormValue
import g.a.a.t_2

abstract class AutocompleteItemModel : t_2<AutocompleteFieldView>() {

    lateinit var formItem: FormAutocomplete
    var formValue: FormValue? = null
    var selectCallback: ((FormAutocomplete, FormValue?, String?) -> Unit)? = null
    var cancelCallback: ((FormAutocomplete, FormValue?, String?) -> Unit)? = null

    override fun t0(item: AutocompleteFieldView) {
        super.t0(item)
        item.selectCallback = selectCallback
        item.cancelCallback = cancelCallback
        item.setItem(formItem, formValue)
    }

    override fun Q0(item: AutocompleteFieldView) {
        super.Q0(item)
        item.unbind()
    }
}
