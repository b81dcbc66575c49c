package app.form.item

internal abstract class HelpTextItem : g.a.a.t_2<HelpTextHolder>() {

    internal var label: String = ""
    internal var description: String = ""
    internal var required: Boolean = false

    override fun t0(viewHolder: HelpTextHolder) {
        super.t0(viewHolder)
        viewHolder.bind(label, description, required)
    }
}
