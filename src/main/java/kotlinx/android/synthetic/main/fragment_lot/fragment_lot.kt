/*
 * Typed lookups for the lot details screen: the media container, hint texts, the item list, action
 * buttons for bidding, proxy bidding and buying, two BidViews, a PurchaseView and a status
 * ViewFlipper. Each getter repeats findViewById on the fragment's root view at every read. A
 * missing view or id throws instead of returning null.
 */
package kotlinx.android.synthetic.main.fragment_lot

import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.rendarel.android.geneticssale.R
import com.rendarel.android.ui.BidView
import com.rendarel.android.ui.PurchaseView

// The view properties Kotlin Android Extensions generated for layout fragment_lot (used by LotDetailsFragment).

val Fragment.lot_media_container: View get() = requireView().findViewById<View>(R.id.lot_media_container)!!

val Fragment.live_auction_hint: TextView get() = requireView().findViewById<TextView>(R.id.live_auction_hint)!!

val Fragment.lot_item_list: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.lot_item_list)!!

/**
 * These buttons are typed Button. A view of another class under the same id throws
 * ClassCastException when the property is read, not when the layout is inflated.
 */
val Fragment.lot_action_bid_now: Button get() = requireView().findViewById<Button>(R.id.lot_action_bid_now)!!

val Fragment.lot_action_proxy_bid: Button get() = requireView().findViewById<Button>(R.id.lot_action_proxy_bid)!!

val Fragment.btn_for_sale_proxy_bid: Button get() = requireView().findViewById<Button>(R.id.btn_for_sale_proxy_bid)!!

val Fragment.lot_action_buy_after_reserve: Button get() = requireView().findViewById<Button>(R.id.lot_action_buy_after_reserve)!!

val Fragment.btn_after_reserve: Button get() = requireView().findViewById<Button>(R.id.btn_after_reserve)!!

val Fragment.lot_action_bid_before_reserve: Button get() = requireView().findViewById<Button>(R.id.lot_action_bid_before_reserve)!!

val Fragment.lot_action_unavailable: Button get() = requireView().findViewById<Button>(R.id.lot_action_unavailable)!!

/**
 * bid_view and bid_view_after are distinct ids of the same class, so reading one never returns the
 * other.
 */
val Fragment.bid_view: BidView get() = requireView().findViewById<BidView>(R.id.bid_view)!!

val Fragment.bid_view_after: BidView get() = requireView().findViewById<BidView>(R.id.bid_view_after)!!

val Fragment.fixed_purchase_view: PurchaseView get() = requireView().findViewById<PurchaseView>(R.id.fixed_purchase_view)!!

val Fragment.text_live_auction_bidding_hint: TextView get() = requireView().findViewById<TextView>(R.id.text_live_auction_bidding_hint)!!

val Fragment.text_live_auction_bidding_hint_2: TextView get() = requireView().findViewById<TextView>(R.id.text_live_auction_bidding_hint_2)!!

val Fragment.text_live_auction_bidding_hint_3: TextView get() = requireView().findViewById<TextView>(R.id.text_live_auction_bidding_hint_3)!!

/**
 * The flipper shows a single child picked by index, so the layout order of its children decides
 * what each index displays.
 */
val Fragment.lot_status_flipper: ViewFlipper get() = requireView().findViewById<ViewFlipper>(R.id.lot_status_flipper)!!
