package kotlinx.android.synthetic.main.fragment_page_address

import android.view.View
import android.widget.AutoCompleteTextView
import androidx.fragment.app.Fragment
import com.rendarel.android.geneticssale.R

// The view properties Kotlin Android Extensions generated for layout fragment_page_address (used by AddressFragment).

val Fragment.address_autocomplete_tv: AutoCompleteTextView get() = requireView().findViewById<AutoCompleteTextView>(R.id.address_autocomplete_tv)!!

val Fragment.submit_button: View get() = requireView().findViewById<View>(R.id.submit_button)!!
