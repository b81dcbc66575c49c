/*
 * Epoxy model holding a field's label, description and required flag, which it passes to
 * HelpTextHolder.bind each time it is bound.
 */
package app.form.item

internal abstract class HelpTextItem : com.airbnb.epoxy.EpoxyModelWithHolder<HelpTextHolder>() {

    var label: String = ""
    var description: String = ""
    @get:JvmName("isRequired")
    var required: Boolean = false

    override fun bind(viewHolder: HelpTextHolder) {
        super.bind(viewHolder)
        viewHolder.bind(label, description, required)
    }
}
