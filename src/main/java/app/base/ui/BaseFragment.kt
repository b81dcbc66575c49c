package app.base.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/**
 * The plain base of the app's fragments.
 */
abstract class BaseFragment : Fragment() {

    /** Hides the soft keyboard shown for [view] (the view holding the focus). */
    fun hideKeyboard(view: View?) {
        view ?: return
        val inputMgr = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMgr?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
