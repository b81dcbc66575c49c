/*
 * Epoxy model that hands its form item, value and callbacks to an AutocompleteFieldView holder on
 * bind, and has the holder release them on unbind.
 */
package app.form.item

import com.rendarel.android.data.models.local.FormAutocomplete
import com.rendarel.android.data.models.local.FormValue
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class AutocompleteItemModel : EpoxyModelWithHolder<AutocompleteFieldView>() {

    // Setter hidden from Java: the Java model declares its own builder-style setFormItem.

    @set:JvmSynthetic

    lateinit var formItem: FormAutocomplete
    var formValue: FormValue? = null
    var selectCallback: ((FormAutocomplete, FormValue?, String?) -> Unit)? = null
    var cancelCallback: ((FormAutocomplete, FormValue?, String?) -> Unit)? = null

    override fun bind(item: AutocompleteFieldView) {
        super.bind(item)
        // Callbacks are set before setItem because setItem may request focus, which can fire the
        // holder's focus listener and, through it, selectCallback.
        item.selectCallback = selectCallback
        item.cancelCallback = cancelCallback
        item.setItem(formItem, formValue)
    }

    override fun unbind(item: AutocompleteFieldView) {
        super.unbind(item)
        item.unbind()
    }
}
