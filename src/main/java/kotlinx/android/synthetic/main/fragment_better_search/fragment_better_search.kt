/*
 * Typed lookups for the search fragment's barcode scanner view, scan group, results list, status
 * text, search input, icons and flash switch. Each property searches the fragment's current view
 * tree by id on every read. When the fragment has no view or the id is absent, it throws instead
 * of returning null.
 */
package kotlinx.android.synthetic.main.fragment_better_search

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.rendarel.android.dm77barcodescanner1913.zxing.ZXingScannerView
import com.rendarel.android.geneticssale.R

// The view properties Kotlin Android Extensions generated for layout fragment_better_search (used by SearchFragment).

val Fragment.rZXingScannerView: ZXingScannerView get() = requireView().findViewById<ZXingScannerView>(R.id.rZXingScannerView)!!

/**
 * A ConstraintLayout Group holds no children of its own. Setting its visibility applies to every
 * view it references by id, so hiding rScanGroup hides all of those views together.
 */
val Fragment.rScanGroup: Group get() = requireView().findViewById<Group>(R.id.rScanGroup)!!

val Fragment.rRootLayout: ConstraintLayout get() = requireView().findViewById<ConstraintLayout>(R.id.rRootLayout)!!

val Fragment.rResultsRecycler: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rResultsRecycler)!!

val Fragment.rStatusText: TextView get() = requireView().findViewById<TextView>(R.id.rStatusText)!!

val Fragment.rSearchInput: EditText get() = requireView().findViewById<EditText>(R.id.rSearchInput)!!

/**
 * Typed as View, so any widget under this id passes the cast.
 */
val Fragment.rSearchTabView: View get() = requireView().findViewById<View>(R.id.rSearchTabView)!!

val Fragment.rScanTabLayout: View get() = requireView().findViewById<View>(R.id.rScanTabLayout)!!

val Fragment.rScanTabIcon: View get() = requireView().findViewById<View>(R.id.rScanTabIcon)!!

val Fragment.rClearSearchIcon: View get() = requireView().findViewById<View>(R.id.rClearSearchIcon)!!

val Fragment.rClearQueryIcon: View get() = requireView().findViewById<View>(R.id.rClearQueryIcon)!!

val Fragment.rFlashToggle: SwitchCompat get() = requireView().findViewById<SwitchCompat>(R.id.rFlashToggle)!!
