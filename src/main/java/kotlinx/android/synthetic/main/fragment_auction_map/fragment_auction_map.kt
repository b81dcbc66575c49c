/*
 * Each property below finds one view of this fragment's inflated layout by id every time it is
 * read, because the getters keep no field. requireView() throws IllegalStateException when the
 * fragment has no view yet or no longer has one. The trailing !! throws NullPointerException when
 * the id is not in the inflated tree.
 */
package kotlinx.android.synthetic.main.fragment_auction_map

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.MapView
import com.rendarel.android.geneticssale.R

// The view properties Kotlin Android Extensions generated for layout fragment_auction_map (used by AuctionMapFragment).

val Fragment.map_view: MapView get() = requireView().findViewById<MapView>(R.id.map_view)!!

val Fragment.map_info_card: FrameLayout get() = requireView().findViewById<FrameLayout>(R.id.map_info_card)!!

val Fragment.map_info_close_btn: View get() = requireView().findViewById<View>(R.id.map_info_close_btn)!!

val Fragment.map_info_register_btn: View get() = requireView().findViewById<View>(R.id.map_info_register_btn)!!

val Fragment.map_info_auction_name: TextView get() = requireView().findViewById<TextView>(R.id.map_info_auction_name)!!

val Fragment.map_info_auction_time: TextView get() = requireView().findViewById<TextView>(R.id.map_info_auction_time)!!

val Fragment.map_info_auction_thumbnail: ImageView get() = requireView().findViewById<ImageView>(R.id.map_info_auction_thumbnail)!!
