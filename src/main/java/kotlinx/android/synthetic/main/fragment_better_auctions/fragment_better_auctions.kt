/*
 * Typed lookups for the auctions list fragment's search field, list, refresh layout, radio groups
 * and clear icon. Every read repeats findViewById on the fragment's root view, and a missing view
 * or id ends in an exception, not null.
 */
package kotlinx.android.synthetic.main.fragment_better_auctions

import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.rendarel.android.geneticssale.R

// The view properties Kotlin Android Extensions generated for layout fragment_better_auctions (used by AuctionsListFragment).

val Fragment.etSearch: EditText get() = requireView().findViewById<EditText>(R.id.etSearch)!!

val Fragment.rvAuctions: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rvAuctions)!!

val Fragment.srlAuctions: SwipeRefreshLayout get() = requireView().findViewById<SwipeRefreshLayout>(R.id.srlAuctions)!!

/**
 * A RadioGroup keeps at most one of its own child RadioButtons checked, and the two groups here do
 * not affect each other.
 */
val Fragment.rgFilter: RadioGroup get() = requireView().findViewById<RadioGroup>(R.id.rgFilter)!!

val Fragment.rgSort: RadioGroup get() = requireView().findViewById<RadioGroup>(R.id.rgSort)!!

val Fragment.rbFilterMyEvents: RadioButton get() = requireView().findViewById<RadioButton>(R.id.rbFilterMyEvents)!!

val Fragment.ivClearSearch: ImageView get() = requireView().findViewById<ImageView>(R.id.ivClearSearch)!!
