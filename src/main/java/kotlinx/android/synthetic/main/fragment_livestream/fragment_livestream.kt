/*
 * Typed lookups for the live stream fragment: status and price texts, a ViewFlipper, bid and
 * purchase views, many action buttons, a YouTube player view and a WebView. Each getter calls
 * findViewById on the fragment's root view at every read and caches nothing, so repeated reads
 * repeat the tree search. A read before the view exists or after it is destroyed throws
 * IllegalStateException from requireView(). An id missing from the layout throws
 * NullPointerException from !!.
 */
package kotlinx.android.synthetic.main.fragment_livestream

import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.rendarel.android.geneticssale.R
import com.rendarel.android.ui.BidView
import com.rendarel.android.ui.PurchaseView
import com.skydoves.progressview.ProgressView

// The view properties Kotlin Android Extensions generated for layout fragment_livestream (used by LiveStreamFragment).

val Fragment.no_auction_indicator: View get() = requireView().findViewById<View>(R.id.no_auction_indicator)!!

/**
 * View-typed entries such as this accept any widget class under the id. Typed ones, like the
 * TextViews below, throw ClassCastException at read time if the layout uses an incompatible class.
 */
val Fragment.menu_root: View get() = requireView().findViewById<View>(R.id.menu_root)!!

val Fragment.donationView: View get() = requireView().findViewById<View>(R.id.donationView)!!

val Fragment.lot_details_content: View get() = requireView().findViewById<View>(R.id.lot_details_content)!!

val Fragment.live_stream_auction_need_register: View get() = requireView().findViewById<View>(R.id.live_stream_auction_need_register)!!

val Fragment.live_stream_auction_need_purchase: View get() = requireView().findViewById<View>(R.id.live_stream_auction_need_purchase)!!

val Fragment.bids_recycler: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.bids_recycler)!!

/**
 * A ViewFlipper shows one child at a time, chosen by index through displayedChild. Reordering its
 * children in the layout therefore changes which view a given index shows.
 */
val Fragment.view_flipper: ViewFlipper get() = requireView().findViewById<ViewFlipper>(R.id.view_flipper)!!

val Fragment.view_status_text: TextView get() = requireView().findViewById<TextView>(R.id.view_status_text)!!

val Fragment.view_date: TextView get() = requireView().findViewById<TextView>(R.id.view_date)!!

val Fragment.sponsorsView: TextView get() = requireView().findViewById<TextView>(R.id.sponsorsView)!!

val Fragment.view_auction_name: TextView get() = requireView().findViewById<TextView>(R.id.view_auction_name)!!

val Fragment.view_value: TextView get() = requireView().findViewById<TextView>(R.id.view_value)!!

val Fragment.view_goal: TextView get() = requireView().findViewById<TextView>(R.id.view_goal)!!

val Fragment.auction_is_closed_text: TextView get() = requireView().findViewById<TextView>(R.id.auction_is_closed_text)!!

val Fragment.auction_is_closed_text_bid_now: TextView get() = requireView().findViewById<TextView>(R.id.auction_is_closed_text_bid_now)!!

val Fragment.auction_is_closed_text_bid: TextView get() = requireView().findViewById<TextView>(R.id.auction_is_closed_text_bid)!!

val Fragment.promoted_live_message: TextView get() = requireView().findViewById<TextView>(R.id.promoted_live_message)!!

val Fragment.view_sponsor_image: ImageView get() = requireView().findViewById<ImageView>(R.id.view_sponsor_image)!!

val Fragment.progress_view: ProgressView get() = requireView().findViewById<ProgressView>(R.id.progress_view)!!

/**
 * The buttons from here on are typed as Button, so a subclass such as MaterialButton under the id
 * still passes the cast. A view that is not a Button throws ClassCastException.
 */
val Fragment.btn_donate_now_stream: Button get() = requireView().findViewById<Button>(R.id.btn_donate_now_stream)!!

val Fragment.btn_buy_tickets_stream: Button get() = requireView().findViewById<Button>(R.id.btn_buy_tickets_stream)!!

val Fragment.btn_register_from_stream: Button get() = requireView().findViewById<Button>(R.id.btn_register_from_stream)!!

val Fragment.buyNowButton: Button get() = requireView().findViewById<Button>(R.id.buyNowButton)!!

val Fragment.placeBidButtonBuyNow: Button get() = requireView().findViewById<Button>(R.id.placeBidButtonBuyNow)!!

val Fragment.placeBidCountBuyNow: Button get() = requireView().findViewById<Button>(R.id.placeBidCountBuyNow)!!

val Fragment.orderBtn: Button get() = requireView().findViewById<Button>(R.id.orderBtn)!!

val Fragment.placeBidButton: Button get() = requireView().findViewById<Button>(R.id.placeBidButton)!!

val Fragment.placeBidCountButton: Button get() = requireView().findViewById<Button>(R.id.placeBidCountButton)!!

val Fragment.buyNowButtonSold: Button get() = requireView().findViewById<Button>(R.id.buyNowButtonSold)!!

/**
 * This getter only finds the player view; it does nothing for the player's lifecycle or its
 * initialization.
 */
val Fragment.view_stream: YouTubePlayerView get() = requireView().findViewById<YouTubePlayerView>(R.id.view_stream)!!

val Fragment.view_webview: WebView get() = requireView().findViewById<WebView>(R.id.view_webview)!!

/**
 * bidView and bidView2 are two separate BidView instances under different ids, and each read
 * returns only the one matching its own id.
 */
val Fragment.bidView: BidView get() = requireView().findViewById<BidView>(R.id.bidView)!!

val Fragment.bidView2: BidView get() = requireView().findViewById<BidView>(R.id.bidView2)!!

val Fragment.purchaseView: PurchaseView get() = requireView().findViewById<PurchaseView>(R.id.purchaseView)!!
