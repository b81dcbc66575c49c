package kotlinx.android.synthetic.main.fragment_page_credit_card

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.rendarel.android.geneticssale.R

// The view properties Kotlin Android Extensions generated for layout fragment_page_credit_card (used by CreditCardFragment).

val Fragment.add_card_button: View get() = requireView().findViewById<View>(R.id.add_card_button)!!

val Fragment.credit_cards_rv: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.credit_cards_rv)!!
