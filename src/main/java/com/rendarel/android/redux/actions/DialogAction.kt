/*
 * Defines the closed set of dialog and toast requests as a sealed hierarchy, so a `when` over
 * DialogAction can be exhaustive. Prompts with no payload are singleton objects, and the rest are
 * plain classes carrying what the dialog needs, such as a bid, lot, formatter or message. Because
 * they are plain classes rather than data classes, two instances compare by identity.
 */
package com.rendarel.android.redux.actions

import android.view.Gravity
import android.widget.Toast
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.geneticssale.R
import app.common.util.ResourceUtils
import java.text.NumberFormat

sealed class DialogAction {

    class PromptAddCC(
        val lotImage: String?,
        val gatewayId: Int,
        val auctionId: Int
    ) : DialogAction()

    class PromptBuyTicket(
        val lotImage: String?,
        val gatewayId: Int,
        val auctionId: Int
    ) : DialogAction()

    /**
     * When no message is given, errorMessage falls back to the poor-connection string, resolved
     * through ResourceUtils each time an instance is built. Passing null explicitly keeps it null.
     */
    class PromptRetry(
        val retry: Any?,
        val errorMessage: String? = ResourceUtils.getString(R.string.poor_connection_error)
    ) : DialogAction()

    /**
     * Unlike PromptRetry, this has no default message, so the caller always supplies the text.
     */
    class PromptErrorFromBackend(val retry: Any?, val errorMessage: String?) : DialogAction()
    class PromptErrorMessage(val errorMessage: String?) : DialogAction()

    class PromptRemoveMaxBidToIncreaseNew(
        val bid: Bid
    ) : DialogAction()

    class PromptRemoveMaxBid(
        val bid: Bid?,
        val dispatchOnSuccess: Any?
    ) : DialogAction()

    class PromptSetMaxBid(
        val currencyFormatter: NumberFormat?,
        val maxAmount: Double,
        val lot: Lot?
    ) : DialogAction()

    class PromptBuyMore(
        val currencyFormatter: NumberFormat,
        val bid: Bid,
        val dispatchOnSuccess: Any? = null
    ) : DialogAction()

    class PromptBid(
        val currencyFormatter: NumberFormat,
        val bid: Bid
    ) : DialogAction()

    class PromptFinalDonation(
        val hasAppeal: Boolean,
        val auction: Auction?
    ) : DialogAction()

    object PromptAuctionReset : DialogAction()

    object PromptWelcomeMessage : DialogAction()

    object PromptOnSiteMessage : DialogAction()

    class PromptTextMessage(val text: String?) : DialogAction()

    class PromptGuestIncompleteInfo(val ticketName: String?) : DialogAction()

    object PromptRequireShippingAddress : DialogAction()

    object PromptRecoveryDialog : DialogAction()

    class ShowToast(val text: String?, val duration: Int = Toast.LENGTH_SHORT, val gravity: Int = Gravity.BOTTOM) : DialogAction()

    /**
     * msg is a mutable var set after construction rather than a constructor parameter, and stays
     * null until it is assigned.
     */
    class PromptAddCCFailure: DialogAction() {
        var msg: String? = null
    }
}
