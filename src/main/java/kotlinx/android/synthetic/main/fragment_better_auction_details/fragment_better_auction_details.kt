/*
 * Gives the auction details fragment typed access to its views by id. Each read walks the
 * fragment's view tree again with findViewById, so a lookup inside a loop or a frequently called
 * callback repeats that search. Reading any property while the fragment has no view throws from
 * requireView(), and a missing id throws from !!.
 */
package kotlinx.android.synthetic.main.fragment_better_auction_details

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator
import com.google.android.material.tabs.TabLayout
import com.rendarel.android.geneticssale.R

// The view properties Kotlin Android Extensions generated for layout fragment_better_auction_details (used by AuctionDetailsFragment).

val Fragment.circularProgress: CircularProgressIndicator get() = requireView().findViewById<CircularProgressIndicator>(R.id.circularProgress)!!

/**
 * The cast to ViewPager happens at each read. If the layout declares this id on another widget
 * class, the read throws ClassCastException instead of returning null.
 */
val Fragment.pager: ViewPager get() = requireView().findViewById<ViewPager>(R.id.pager)!!

val Fragment.tabs: TabLayout get() = requireView().findViewById<TabLayout>(R.id.tabs)!!

val Fragment.winning_amount: TextView get() = requireView().findViewById<TextView>(R.id.winning_amount)!!

val Fragment.losing_amount: TextView get() = requireView().findViewById<TextView>(R.id.losing_amount)!!

val Fragment.purchased_amount: TextView get() = requireView().findViewById<TextView>(R.id.purchased_amount)!!

val Fragment.chatCount: TextView get() = requireView().findViewById<TextView>(R.id.chatCount)!!

val Fragment.betaNotice: TextView get() = requireView().findViewById<TextView>(R.id.betaNotice)!!

val Fragment.report_icon: ImageView get() = requireView().findViewById<ImageView>(R.id.report_icon)!!

val Fragment.viewItems: ImageView get() = requireView().findViewById<ImageView>(R.id.viewItems)!!

/**
 * Typed as View, so any widget class under this id passes the cast, and only View members are
 * reachable without a further cast.
 */
val Fragment.hamburger_menu: View get() = requireView().findViewById<View>(R.id.hamburger_menu)!!

val Fragment.donateButton: View get() = requireView().findViewById<View>(R.id.donateButton)!!

val Fragment.search: View get() = requireView().findViewById<View>(R.id.search)!!

val Fragment.swipe: SwipeRefreshLayout get() = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe)!!
