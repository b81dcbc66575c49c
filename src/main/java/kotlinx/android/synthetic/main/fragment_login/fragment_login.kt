/*
 * Typed lookups for the sign-up form's name, password, email, address and country-code fields, the
 * create button, the warning banner and two logos. Every read searches the current fragment view
 * by id and throws when the view or the id is missing.
 */
package kotlinx.android.synthetic.main.fragment_login

import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import androidx.fragment.app.Fragment
import app.register.view.WarningBannerView
import com.rendarel.android.geneticssale.R

// The view properties Kotlin Android Extensions generated for layout fragment_login (on Fragment).

val Fragment.editFirstName: EditText get() = requireView().findViewById<EditText>(R.id.editFirstName)!!

val Fragment.editLastName: EditText get() = requireView().findViewById<EditText>(R.id.editLastName)!!

val Fragment.editPass: EditText get() = requireView().findViewById<EditText>(R.id.editPass)!!

val Fragment.editEmail2: EditText get() = requireView().findViewById<EditText>(R.id.editEmail2)!!

/**
 * An AutoCompleteTextView shows suggestions only once an adapter is set on it. This getter returns
 * the field as it is and attaches no adapter.
 */
val Fragment.editAddress: AutoCompleteTextView get() = requireView().findViewById<AutoCompleteTextView>(R.id.editAddress)!!

val Fragment.spinnerCountryCode: Spinner get() = requireView().findViewById<Spinner>(R.id.spinnerCountryCode)!!

val Fragment.buttonCreateLogin: Button get() = requireView().findViewById<Button>(R.id.buttonCreateLogin)!!

val Fragment.topAlertView: WarningBannerView get() = requireView().findViewById<WarningBannerView>(R.id.topAlertView)!!

val Fragment.imageLogo: ImageView get() = requireView().findViewById<ImageView>(R.id.imageLogo)!!

val Fragment.imageLogoRendarel: ImageView get() = requireView().findViewById<ImageView>(R.id.imageLogoRendarel)!!
