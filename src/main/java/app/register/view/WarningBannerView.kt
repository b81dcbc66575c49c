package app.register.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView

/**
 * The banner over the sign-up form (view id topAlertView in fragment_login): shows a warning such
 * as "no internet" and hides again.
 */
class WarningBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun showWarning(@StringRes message: Int) {
        setText(message)
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }
}
