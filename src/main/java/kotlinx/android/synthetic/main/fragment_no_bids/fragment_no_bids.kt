package kotlinx.android.synthetic.main.fragment_no_bids

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.rendarel.android.geneticssale.R

// The view properties Kotlin Android Extensions generated for layout fragment_no_bids (used by LotListFragment).

val Fragment.lotList: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.lotList)!!
