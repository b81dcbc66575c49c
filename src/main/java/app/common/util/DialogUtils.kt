/*
 * Builds and shows the bidding, purchase, auction and notice dialogs, plus toasts. The bid,
 * buy-now and max-bid dialogs first call showIfNotSold, which shows a "not sold" alert and stops
 * the flow when the lot is already sold. Each dialog is shown first and only then gets its
 * listeners. Most listeners dismiss the dialog and then run the caller's callback. Views come from
 * layouts through findViewById with !!, so each layout must contain every id used here.
 */
package app.common.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.state.AppState
import app.store2.Store
import app.ui.dialog.BidDialog
import app.ui.dialog.MaxBidDialog
import app.ui.dialog.PurchaseDialog
import app.ui.dialog.click.bind
import app.util.AppUtils
import app.util.SessionPrefs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rendarel.android.data.models.LocalLotStatus
import com.rendarel.android.data.models.anyOf
import com.rendarel.android.data.models.localStatus
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.IntroAction
import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.actions.TicketAction
import com.rendarel.android.redux.states.TicketFilter
import java.text.NumberFormat

object DialogUtils {

    /**
     * Rejects a new max bid only when the current user already leads and the amount does not
     * exceed their existing proxy bid. For example, with highestProxyBid 500, an amount of 450
     * shows an alert and returns false, while 550 returns true.
     */
    fun validateMaxBid(context: Context, maxPrice: Double, lot: Lot): Boolean {
        if (lot.winnerId == SessionPrefs.getIdentity() && maxPrice <= lot.highestProxyBid) {
            val message = ResourceUtils.getString(R.string.hint_remove_previous_max_bid, lot.highestProxyBid.toString())
            AppUtils.showAlertDialog(context, message, null)
            return false
        }
        return true
    }

    fun Context.showIfNotSold(lot: Lot?): Boolean {
        val status = lot?.localStatus()
        // A null lot, or any status other than the three sold statuses, returns false and shows
        // nothing. Callers use a true result to return early.
        return if (status != null && status.anyOf(LocalLotStatus.BUY_NOW_SOLD, LocalLotStatus.FOR_SALE_SOLD, LocalLotStatus.REGULAR_SOLD)) {
            val title = ""
            val message = ResourceUtils.getString(R.string.item_not_sold_message)
            val positiveButtonText = ResourceUtils.getString(R.string.ok)

            MaterialAlertDialogBuilder(this, R.style.AlertDialogHb_Bid).apply {
                setBackground(ResourceUtils.getDrawable(R.drawable.dialog_bg_white_round_rect))
                setTitle(title)
                setMessage(message)
                setPositiveButton(positiveButtonText) { _, _ -> }
                create()
            }.show()

            true
        } else {
            false
        }
    }

    fun showBidDialog(context: Context, format: NumberFormat, bid: Bid, onConfirm: (amount: Double) -> Unit) {
        // A sold item, or a bid with no item, opens no dialog.
        if (context.showIfNotSold(bid.item)) return
        val item = bid.item ?: return
        val dialog = BidDialog.create(context).apply {
            setMinBid(item.minimumBidAmount)
            setBidStep(item.bidIncrement)
            // The dialog starts at the minimum bid and moves in bidIncrement steps.
            setCurrencyValue(item.minimumBidAmount, format)
        }.also { it.show() }

        dialog.setListener(object : BidDialog.BidListener {
            override fun onBid(value: Double) {
                // Dismisses before the callback, so the callback runs with the dialog already
                // gone.
                dialog.dismiss()
                onConfirm(value)
            }
        })
    }

    fun showBuyNowDialog(context: Context, bid: Bid, format: NumberFormat, onConfirm: (Double, Int, Bid) -> Unit) {
        if (context.showIfNotSold(bid.item)) return

        val dialog = PurchaseDialog.create(context).apply {
            // A bid with no item gets a price of 0 and a maximum count of 0.
            setPriceFormat(bid.item?.buyNowPrice ?: 0, format)
            setMaxCount(bid.item?.inventoryRemaining ?: 0)
        }.also { it.show() }

        dialog.setListener(object : PurchaseDialog.PurchaseListener {
            override fun onPurchase(pricePerItem: Double, count: Int) {
                dialog.dismiss()
                // Divides the amount the dialog reports by count before passing it on. For
                // example, 300 with count 3 passes 100.
                onConfirm(pricePerItem / count, count, bid)
            }
        })
    }

    fun showIncompleteGuestList(context: Context, auctionName: String, store: Store<AppState>) {
        // Shows nothing when the store has no current auction.
        val auction: Auction = store.state.mainState.auction ?: return

        val dialog = Dialog(context)
        dialog.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.activity_item_incomplete_guest_list)
        }
        dialog.show()

        // These !! lookups throw if the layout lacks any of these ids.
        val auctionsAvatar = dialog.findViewById<ImageView>(R.id.ivAuctionAvatar)!!
        ImageLoader.load(imageView = auctionsAvatar, url = auction.imageUrl)
        val closeBtn = dialog.findViewById<ImageView>(R.id.ivServiceWinningClose)!!
        val incompleteTextTv = dialog.findViewById<TextView>(R.id.tv_item_text)!!
        val auctionNameSs = SpannableString(auction.name).apply {
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.viking))
            setSpan(colorSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // The auctionName argument fills the second highlighted placeholder, and after the buttons
        // are wired it is also saved as the session date stamp. The first placeholder takes the
        // store auction's own name.
        val auctionDateSs = SpannableString(auctionName).apply {
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.viking))
            setSpan(colorSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        incompleteTextTv.text = context.getString(R.string.incomplete_guest_list_text, auctionNameSs, auctionDateSs)

        val updateGuestInfo = dialog.findViewById<Button>(R.id.btn_update_guest_info)!!
        val remindMeLater = dialog.findViewById<Button>(R.id.btn_remind_me_later)!!

        // Loads the ticket list, filters it to the user's own tickets, then navigates to ticket
        // purchase with the menu locked closed, and only then dismisses.
        updateGuestInfo.bind {
            store.dispatch(TicketAction.List.Load)
            store.dispatch(TicketAction.List.FilterBy(TicketFilter.MY))
            val navigationAction = NavigationAction.BuyTickets(TicketFilter.MY)
            navigationAction.lockMenu = MenuLock.LOCK_CLOSED
            store.dispatch(navigationAction)
            dialog.dismiss()
        }
        remindMeLater.bind { dialog.dismiss() }
        closeBtn.bind { dialog.dismiss() }
        //save date time
        SessionPrefs.setDateStamp(auctionName)
    }

    /**
     * The dialog cannot be cancelled, so it closes only through its buttons. The onClose parameter
     * is not called here.
     */
    fun showAuctionClosed(context: Context, store: Store<AppState>, withDonation: Boolean, auction: Auction, onClose: () -> Unit) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.activity_auction_closed)

        // init
        val auctionAvatar = dialog.findViewById<ImageView>(R.id.ivAuctionAvatar)!!
        ImageLoader.load(auctionAvatar, auction.imageUrl, shape = ImageShape.CIRCLE)

        val winningText = dialog.findViewById<TextView>(R.id.tvServiceWinningText)!!
        //this one close button on the dialog
        val goToInvoice = dialog.findViewById<Button>(R.id.go_to_invoice)!!
        //this one for donation
        val btnDonate = dialog.findViewById<Button>(R.id.btn_donate)!!
        val closeBtn = dialog.findViewById<ImageView>(R.id.ivServiceWinningClose)!!

        //set texts and controls visibility
        if (withDonation) {
            // With a donation, the invoice button becomes "no thanks" and the donate button is
            // made visible. Both branches make the invoice button simply dismiss.
            goToInvoice.setText(R.string.no_thanks)
            btnDonate.visibility = View.VISIBLE
            winningText.text = ResourceUtils.getString(R.string.not_win_with_donation, auction.name, auction.organizationName)
            goToInvoice.bind { dialog.dismiss() }
        } else {
            winningText.text = ResourceUtils.getString(R.string.not_win_without_donation, auction.name)
            goToInvoice.setText(R.string.btn_close)
            goToInvoice.bind { dialog.dismiss() }
        }

        //binding
        closeBtn.bind { dialog.dismiss() }

        btnDonate.bind {
            dialog.dismiss()
            val auctionGuid = auction.auctionGuid
            // An empty or null GUID only dismisses the dialog, with no navigation.
            if (auctionGuid.isNullOrEmpty()) return@bind
            store.dispatch(NavigationAction.DonateDetails(auction.auctionGuid))
        }

        dialog.show()
    }

    /**
     * Opens at the given bid value with the lot's step and minimum. Only a lot in BUY_NOW status
     * also caps the max bid at its buy-now price.
     */
    fun showProxyBidDialog(context: Context, format: NumberFormat, bid: Double, lot: Lot, onConfirm: (amount: Double) -> Unit) {
        if (context.showIfNotSold(lot)) return
        val dialog = MaxBidDialog.create(context)
        val status = lot.localStatus()

        dialog.setCurrencyValue(bid, format)
        dialog.setBidStep(lot.bidIncrement)
        dialog.setMinBid(lot.minimumBidAmount)
        if (status == LocalLotStatus.BUY_NOW) dialog.setMaxBid(lot.buyNowPrice)
        dialog.show()

        dialog.setListener(object : MaxBidDialog.MaxBidListener {
            override fun onBid(amount: Double) {
                // An amount that fails validateMaxBid shows that alert and skips onConfirm, but
                // the dialog is still dismissed.
                val valid = validateMaxBid(context, amount, lot)
                if (valid) onConfirm(amount)
                dialog.dismiss()
            }
        })
    }

    /**
     * The dialog cannot be cancelled. "Stay here" only closes it, and "Restore" dispatches a load
     * of the given intro.
     */
    fun showAppRecovered(activity: Activity, introId: Int, message: String, store: Store<AppState>) {
        val title = ResourceUtils.getString(R.string.app_recovered)
        val detailMessage = ResourceUtils.getString(R.string.app_recovered_message, message)
        val positiveButtonText = ResourceUtils.getString(R.string.btn_restore)
        val negativeButtonText = ResourceUtils.getString(R.string.btn_stay_here)

        MaterialAlertDialogBuilder(activity, R.style.AlertDialogHb_Bid).apply {
            setBackground(ResourceUtils.getDrawable(R.drawable.dialog_bg_white_round_rect))
            setTitle(title)
            setMessage(detailMessage)
            setCancelable(false)
            if (negativeButtonText != null) setNegativeButton(negativeButtonText) { _, _ -> }
            setPositiveButton(positiveButtonText) { _, _ ->
                store.dispatch(IntroAction.Load(introId))
            }
        }.show()

    }

    fun showRemoveMaxBid(activity: Activity, format: NumberFormat, bid: Bid, onRemove: () -> Unit, onCancel: () -> Unit = {}) {
        val dialog = Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.remove_max_bid_dialog)
        }.also { it.show() }

        val closeBtn = dialog.findViewById<ImageView>(R.id.ivServiceWinningClose)!!
        val bidSizeTv = dialog.findViewById<TextView>(R.id.tv_max_bid_size)!!
        // Shows the item's current highest proxy bid in the caller's currency format.
        bidSizeTv.text = format.format(bid.item?.highestProxyBid)
        val removeBtn = dialog.findViewById<Button>(R.id.btn_remove)!!
        // Remove and close both dismiss first, then call onRemove or onCancel.
        removeBtn.bind {
            dialog.dismiss()
            onRemove()
        }
        closeBtn.bind {
            dialog.dismiss()
            onCancel()
        }
    }

    /**
     * The ticket dialog shows the given image as a thumbnail. Purchase dismisses and then calls
     * onPurchase, while close only dismisses.
     */
    fun showRequireTicket(context: Context, imageUrl: String, onPurchase: () -> Unit) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.require_ticket_for_bidding_dialog)
        dialog.show()

        //loading image
        AppUtils.loadThumbnail(dialog.findViewById(R.id.iv_item_avatar), imageUrl)

        // binding
        dialog.findViewById<View>(R.id.btn_close)!!.bind {
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.btn_purchase_ticket)!!.bind {
            dialog.dismiss()
            onPurchase()
        }
    }

    /**
     * A null or empty message shows no toast. The same rule applies to the long toast.
     */
    fun showShortToast(context: Context, message: String?) {
        if( message.isNullOrEmpty()) return

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun showToastFromFragment(fragment : Fragment, message : String?) {
        // A fragment that is not attached has no context, so no toast is shown.
        fragment.context?.let { showShortToast(it, message) }
    }

    fun showLongToast(context: Context, message: String?){
        if( message.isNullOrEmpty()) return

        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}
