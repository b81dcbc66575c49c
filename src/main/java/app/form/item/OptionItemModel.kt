/*
 * Epoxy model for one autocomplete option row, built in code as a full-width, centred, clickable
 * TextView showing the value's label. A click reports the owning field and this value through
 * selectCallback with a null query. The click listener is removed on unbind, so a recycled view
 * stops reporting to this model.
 */
package app.form.item

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.click.ClickBinder
import app.common.util.ResourceUtils
import com.rendarel.android.data.models.local.FormAutocomplete
import com.rendarel.android.data.models.local.FormValue
import com.stripe.android.R
import com.airbnb.epoxy.EpoxyModel

abstract class OptionItemModel : EpoxyModel<TextView>() {

    // Setter hidden from Java: the Java model declares its own builder-style setFormItem.

    @set:JvmSynthetic

    lateinit var formItem: FormAutocomplete
    // Setter hidden from Java: the Java model declares its own builder-style setFormValue.
    @set:JvmSynthetic
    lateinit var formValue: FormValue
    var selectCallback: ((FormAutocomplete, FormValue?, String?) -> Unit)? = null

    /**
     * One listener per model; it reads formItem and formValue at click time, so both must be set
     * before the view is bound.
     */
    val clickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            selectCallback?.invoke(formItem, formValue, null)
        }
    }

    override fun bind(view: TextView) {
        super.bind(view)
        ClickBinder.bindListener(view, clickListener)
        view.text = formValue.label
    }

    override fun buildView(parent: ViewGroup): TextView {
        return TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Padding is 4dp top and bottom and 16dp left and right, converted to pixels for the
            // current screen density.
            val paddingVertical = ResourceUtils.dpToPx(4)
            val paddingHorizontal = ResourceUtils.dpToPx(16)
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
            // simple text view initialization
            setTextAppearance(context, R.style.TextAppearance_AppCompat_Medium)
            isClickable = true
            // add selectable background
            val outValue = TypedValue()
            // Passing true follows theme references, so resourceId holds the drawable for the
            // theme's selectable background, which gives the row its touch feedback.
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            setBackgroundResource(outValue.resourceId)
        }
    }

    override fun unbind(view: TextView) {
        super.unbind(view)
        view.setOnClickListener(null)
    }

}
