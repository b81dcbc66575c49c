/*
 * Shows a full-screen alert for one auction event, such as a winning, losing or purchased bid,
 * reserve not met, extended-bidding help, a broadcast, a livestream or a donation confirmation,
 * chosen by a ServiceType name in the launching intent. Companion start methods build that intent
 * with type-specific extras, and the bid-based ones launch at most once per bid id for as long as
 * the process keeps the static id sets. onCreate picks the ViewFlipper page and fills it either
 * from notification extras or from bid, purchase and lot data looked up through the view model. It
 * then applies the window style with the background colour the chosen show method stored. Other
 * code can finish the screen or toggle its progress overlay through app-internal broadcasts, and
 * can ask isActivityResumed whether an instance is in the foreground.
 */
package com.rendarel.android.screens.servicemessage

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.rendarel.android.data.models.BidStatus
import com.rendarel.android.data.models.anyOf
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.data.models.local.Purchase
import com.rendarel.android.geneticssale.R
import com.rendarel.android.objects.BroadcastSocketMessage
import com.rendarel.android.screens.lotdetails.LotDetailsActivity
import app.attrs.ViewIds
import app.base.ui.BaseViewModelActivity
import app.di.findScope
import app.shared.base.screens.auction.AuctionScreen
import app.auction.ui.photos.model.AuctionItemPhoto
import app.ui.click.LotActionsController
import app.ui.dialog.click.setOnClick
import app.common.util.ChatListUtils
import app.common.util.CommonUtils
import app.auction.main.FeatureFlags
import app.common.util.ImageShape
import app.common.util.KeyboardUtils
import app.common.util.ResourceUtils
import app.common.util.loadImage
import java.text.NumberFormat

/**
 * The type argument selects the view model class; viewModel supplies lots, currency, auction
 * images and the navigation and donation actions used below.
 */
class ServiceMessageActivity : BaseViewModelActivity<LotActionsController>(LotActionsController::class) {
    companion object {
        /**
         * Shared by all instances and set only by onResume and onPause, so it reports the most
         * recent of those calls.
         */
        private var resumed = false
        /**
         * Ids already alerted as winning or reserve not met. Both start methods check and fill
         * this one set, so a bid that raised either alert does not raise the other. The sets only
         * grow and last as long as the process.
         */
        private val notifiedBidIds = hashSetOf<Long>()
        private val losingBidIds = hashSetOf<Long>()
        private val purchaseBidIds = hashSetOf<Long>()

        fun isActivityResumed() = resumed

        /**
         * Every start method goes through here. The type travels as its enum name and onCreate
         * turns it back with valueOf, so that name and the lookup must match.
         */
        fun createIntent(context: Context, serviceType: ServiceType) =
            Intent(context, ServiceMessageActivity::class.java).apply {
                putExtra("service_type", serviceType.name)
            }

        /**
         * The id is recorded only after startActivity returns, so if that call throws, a later
         * call tries again. Example: two calls for bid 7 start one activity.
         */
        fun startLosingAlert(context: Context, bid: Bid) {
            if (bid.id !in losingBidIds) {
                context.startActivity(createIntent(context, ServiceType.LOSING).apply {
                    putExtra("bid", bid)
                })
                losingBidIds.add(bid.id)
            }
        }

        fun startWinningAlert(context: Context, bid: Bid) {
            if (bid.id !in notifiedBidIds) {
                context.startActivity(createIntent(context, ServiceType.WINNING).apply {
                    putExtra("bid", bid)
                })
                notifiedBidIds.add(bid.id)
            }
        }

        fun startPurchaseAlert(context: Context, bid: Bid) {
            if (bid.id !in purchaseBidIds) {
                context.startActivity(createIntent(context, ServiceType.PURCHASE).apply {
                    putExtra("bid", bid)
                })
                purchaseBidIds.add(bid.id)
            }
        }

        /**
         * Unlike the bid-based starters, this one keeps no record and launches every time.
         * showPurchasedAlert reads the purchase extra only when there is no bid extra.
         */
        fun startPurchaseRecord(context: Context, purchase: Purchase) {
            context.startActivity(createIntent(context, ServiceType.PURCHASE).apply {
                putExtra("purchase", purchase)
            })
        }

        /**
         * Uses the broadcast page of the flipper with its own colours and texts; see
         * showExtendedBiddingAlert.
         */
        fun startExtendedBiddingAlert(context: Context, hintImage: String) =
            context.startActivity(createIntent(context, ServiceType.EXTENDED_BIDDING_HELP).apply {
                putExtra("image", hintImage)
            })

        fun startBroadcastAlert(context: Context, broadcast: BroadcastSocketMessage) =
            context.startActivity(createIntent(context, ServiceType.BROADCAST).apply {
                putExtra("broadcast", broadcast)
            })

        fun startLivestreamAlert(context: Context, auctionName: String) =
            context.startActivity(createIntent(context, ServiceType.LIVESTREAM).apply {
                putExtra("auction_name", auctionName)
            })

        /**
         * Every argument becomes an extra that showDonationAlert reads back, and the confirm
         * button reads it again. putParcelableArrayListExtra takes an ArrayList, hence the
         * conversion of itemImages.
         */
        fun startDonationAlert(
            context: Context, itemName: String, itemDetails: String,
            termsAndCond: String, fmvCategory: String, marketValue: Int,
            itemImages: List<AuctionItemPhoto>
        ) = context.startActivity(
            createIntent(context, ServiceType.CONFIRM_DONATION).apply
            {
                putExtra("item_name", itemName)
                putExtra("item_description", itemDetails)
                putExtra("item_terms", termsAndCond)
                putExtra("item_category", fmvCategory)
                putExtra("item_market_value", marketValue)
                putParcelableArrayListExtra("item_images", ChatListUtils.copyToArrayList(itemImages))
            }
        )

        /**
         * Notification starters skip the bid-id sets and set is_from_notification. That flag makes
         * onCreate use the show...Notification methods with the given message text instead of
         * looking up a bid and lot.
         */
        fun startWinningNotification(context: Context, message: String, auctionId: Int, itemId: Int, image: String) {
            context.startActivity(createIntent(context, ServiceType.WINNING).apply {
                putExtra("message", message)
                putExtra("auction_id", auctionId)
                putExtra("item_id", itemId)
                putExtra("image", image)
                putExtra("is_from_notification", true)
            })
        }

        fun startLosingNotification(context: Context, message: String, auctionId: Int, itemId: Int, image: String) {
            context.startActivity(createIntent(context, ServiceType.LOSING).apply {
                putExtra("message", message)
                putExtra("auction_id", auctionId)
                putExtra("item_id", itemId)
                putExtra("image", image)
                putExtra("is_from_notification", true)
            })
        }

        fun startPurchaseNotification(context: Context, message: String, auctionId: Int, itemId: Int, image: String) {
            context.startActivity(createIntent(context, ServiceType.PURCHASE).apply {
                putExtra("message", message)
                putExtra("auction_id", auctionId)
                putExtra("item_id", itemId)
                putExtra("image", image)
                putExtra("is_from_notification", true)
            })
        }

        /**
         * Shares notifiedBidIds with startWinningAlert, so once either alert was started for a bid
         * id, the other is not started for it.
         */
        fun startReserveNotMetAlert(context: Context, bid: Bid) {
            if (bid.id !in notifiedBidIds) {
                context.startActivity(
                    createIntent(context, ServiceType.RESERVE_NOT_MET).apply
                    {
                        putExtra("bid", bid)
                    }
                )
                notifiedBidIds.add(bid.id)
            }
        }

        /**
         * These three send implicit broadcasts with the actions below. Only an instance whose
         * receiver is registered, from onCreate to onDestroy, reacts to them.
         */
        fun sendFinishBroadcast(context: Context) = context.sendBroadcast(Intent(ACTION_FINISH))

        fun sendShowProgressBroadcast(context: Context) = context.sendBroadcast(Intent(ACTION_SHOW_PROGRESS))

        fun sendHideProgressBroadcast(context: Context) = context.sendBroadcast(Intent(ACTION_HIDE_PROGRESS))

        /**
         * The receiver's filter in registerMessageReceiver uses these same constants, so sending
         * and receiving stay matched.
         */
        private const val ACTION_FINISH = "com.rendarel.android.screens.servicemessage.FINISH"
        private const val ACTION_SHOW_PROGRESS = "com.rendarel.android.screens.servicemessage.SHOW_PROGRESS"
        private const val ACTION_HIDE_PROGRESS = "com.rendarel.android.screens.servicemessage.HIDE_PROGRESS"
    }

    override fun getLayoutId() = R.layout.activity_service_message

    /**
     * Set by whichever show method runs in onCreate and read through getThemeColor and for the
     * sliding panel; it stays 0 until then.
     */
    private var backgroundColor = 0

    private var lightStatusBar = false

    /**
     * Null until registerMessageReceiver runs; onDestroy unregisters only when it is set.
     */
    private var messageReceiver: BroadcastReceiver? = null

    override fun getThemeColor() = backgroundColor

    override fun isLightStatusBar() = lightStatusBar

    private val finishClickListener = { _: View -> finish() }

    private val livestreamClickListener: (View) -> Unit = OnClickHandler(this)

    /**
     * Used by the local winning and losing alerts, which already hold the Lot; the screen finishes
     * before the view model opens it.
     */
    private val lotClickListener = { lot: Lot ->
        finish()
        viewModel.openLot(lot)
    }

    // Opens the item in place when it belongs to the auction already shown, otherwise switches auctions
    private val bidClickListener = { itemId: Int, bidAmount: Int ->
        finish()
        if (!AuctionScreen.isOpen()) {
            // Reached only when the auction screen is not open. The first argument, which the
            // notification pages fill with the auction id, is compared with the current auction
            // id. On a mismatch, or with no current auction, any open lot-details screen is told
            // to finish and the lot opens through the notification route with both values.
            val currentAuctionId = viewModel.getAuctionId()
            if (currentAuctionId == null || itemId != currentAuctionId) {
                if (LotDetailsActivity.isCreated()) {
                    LotDetailsActivity.sendFinishBroadcast(this)
                }

                viewModel.openLotFromNotification(itemId, bidAmount)
            } else {
                // Same auction: only the second argument, which the notification pages fill with
                // the item id, is needed to open the lot.
                viewModel.openLotById(bidAmount)
            }
        } else {
            // With the auction screen open, the notification route is used directly and lot
            // details are not closed first.
            viewModel.openLotFromNotification(itemId, bidAmount)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        KeyboardUtils.adjustSoftInputMode(this)
        super.onCreate(savedInstanceState)

        // Registered before the scope check, so even the early finish path leaves a receiver for
        // onDestroy to unregister.
        registerMessageReceiver()

        // With no scope named main found, the screen closes at once and no alert is built.
        if (findScope("main") == null) {
            finish()
            return
        }

        // valueOf throws IllegalArgumentException when the extra is missing or names no constant,
        // since the empty-string fallback matches none; intents from createIntent always carry a
        // valid name.
        val type = ServiceType.valueOf(intent.getStringExtra("service_type") ?: "")

        // Selects the visible flipper child; the show methods below fill views on that page by id.
        showAlertForType(type)

        // Only winning, losing and purchase have a notification form; any other type arriving with
        // this flag binds nothing.
        if (intent.getBooleanExtra("is_from_notification", false)) {
            val message = intent.getStringExtra("message") ?: ""
            val image = intent.getStringExtra("image") ?: ""
            // -1 marks a missing id and is passed on unchanged to bidClickListener.
            val auctionId = intent.getIntExtra("auction_id", -1)
            val itemId = intent.getIntExtra("item_id", -1)

            when (type) {
                ServiceType.WINNING -> showWinningNotification(message, auctionId, itemId, image)
                ServiceType.LOSING -> showLosingNotification(message, auctionId, itemId, image)
                ServiceType.PURCHASE -> showPurchaseNotification(message, auctionId, itemId, image)
                else -> {}
            }
        } else {
            // Built once from the view model's currency code and passed only to the winning and
            // purchase alerts, which format amounts.
            val currencyFormat = CommonUtils.createCurrencyFormat(viewModel.getCurrencyCode())

            when (type) {
                ServiceType.WINNING -> showWinningAlert(currencyFormat)
                ServiceType.LOSING -> showLosingAlert()
                ServiceType.PURCHASE -> showPurchasedAlert(currencyFormat)
                ServiceType.EXTENDED_BIDDING_HELP -> showExtendedBiddingAlert()
                ServiceType.BROADCAST -> showBroadcastAlert()
                ServiceType.LIVESTREAM -> showLivestreamAlert()
                ServiceType.CONFIRM_DONATION -> showDonationAlert()
                ServiceType.RESERVE_NOT_MET -> showReserveNotMetAlert()
            }
        }

        // Comes after the show methods, so backgroundColor, and with it getThemeColor, already
        // hold the alert's colour.
        applyWindowStyle()
        // The alert colour fills the panel too, behind its white texts, and only the winning and losing pages bind "View item"
        findViewById<View>(R.id.slidable_panel)!!.setBackgroundColor(backgroundColor)
        findViewById<View>(ViewIds.btnViewItem)!!.visibility = if (type.anyOf(ServiceType.WINNING, ServiceType.LOSING)) View.VISIBLE else View.GONE
    }

    /**
     * Binds the purchase page from notification extras. Its own view-item button goes through
     * bidClickListener with the auction and item ids, while the winning and losing pages share
     * btnViewItem.
     */
    private fun showPurchaseNotification(message: String, auctionId: Int, itemId: Int, image: String) {
        backgroundColor = ResourceUtils.getColor(R.color.purchased_alert_background_color)

        if (!FeatureFlags.isLiteMode()) {
            findViewById<ImageView>(ViewIds.ivPurchaseItemImage)!!.loadImage(image, shape = ImageShape.CIRCLE)
        }

        findViewById<TextView>(ViewIds.tvPurchaseMessage)!!.text = message
        findViewById<ImageView>(ViewIds.ivPurchaseClose)!!.setOnClick(finishClickListener)
        findViewById<MaterialButton>(ViewIds.btnPurchaseViewItem)!!.setOnClick { bidClickListener(auctionId, itemId) }
    }

    private fun showLosingNotification(message: String, auctionId: Int, itemId: Int, image: String) {
        backgroundColor = ResourceUtils.getColor(R.color.losing_alert_background_color)

        findViewById<TextView>(ViewIds.tvLosingMessage)!!.text = message
        findViewById<ImageView>(ViewIds.ivLosingClose)!!.setOnClick(finishClickListener)
        findViewById<MaterialButton>(ViewIds.btnViewItem)!!.setOnClick { bidClickListener(auctionId, itemId) }

        if (!FeatureFlags.isLiteMode()) {
            findViewById<ImageView>(ViewIds.ivLosingItemImage)!!.loadImage(image, shape = ImageShape.CIRCLE)
        }
    }

    private fun showWinningNotification(message: String, auctionId: Int, itemId: Int, image: String) {
        backgroundColor = ResourceUtils.getColor(R.color.winning_alert_background_color)

        findViewById<ImageView>(ViewIds.ivWinningItemImage)!!.loadImage(image, shape = ImageShape.CIRCLE)

        findViewById<TextView>(ViewIds.tvWinningMessage)!!.text = message
        findViewById<ImageView>(ViewIds.ivWinningClose)!!.setOnClick(finishClickListener)
        findViewById<MaterialButton>(ViewIds.btnViewItem)!!.setOnClick { bidClickListener(auctionId, itemId) }
    }

    /**
     * Built from the bid extra and its lot; the message names the lot's item code, and both the
     * close icon and the OK button just finish.
     */
    private fun showReserveNotMetAlert() {

        backgroundColor = ResourceUtils.getColor(R.color.sun)
        val bid = getBidExtra()
        val lot = viewModel.getLot(bid.itemId)

        if (!FeatureFlags.isLiteMode()) {
            findViewById<ImageView>(ViewIds.ivReserveItemImage)!!.loadImage(lot.imageUrl, shape = ImageShape.CIRCLE)
        }

        findViewById<TextView>(ViewIds.tvReserveMessage)!!.text =
            ResourceUtils.getFormattedString(R.string.reserve_not_met_desc, lot.itemCode)
        findViewById<ImageView>(ViewIds.ivReserveClose)!!.setOnClick { finish() }
        findViewById<MaterialButton>(ViewIds.btnReserveOk)!!.setOnClick { finish() }
    }

    private fun showPurchasedAlert(currencyFormat: NumberFormat) {
        backgroundColor = ResourceUtils.getColor(R.color.purchased_alert_background_color)

        // A bid extra takes precedence over a purchase extra. getBidExtra and getPurchaseExtra use
        // !!, so an intent carrying neither throws here.
        val itemId = if (intent.hasExtra("bid")) getBidExtra().itemId else getPurchaseExtra().itemId
        val amount = if (intent.hasExtra("bid")) getBidExtra().amount else getPurchaseExtra().amount
        getPurchaseExtra()?.amount
        val lot = viewModel.getLot(itemId)

        if (!FeatureFlags.isLiteMode()) {
            findViewById<ImageView>(ViewIds.ivPurchaseItemImage)!!.loadImage(lot.imageUrl, shape = ImageShape.CIRCLE)
        }

        // The amount is shown only for appeal lots; see bindPurchaseDetails.
        bindPurchaseDetails(amount, lot, currencyFormat)

        findViewById<ImageView>(ViewIds.ivPurchaseClose)!!.setOnClickListener(finishClickListener)
    }

    /**
     * Reuses the broadcast page on a black background. It recolours the title with the theme's
     * resolved colorPrimary and the message with juniper, and replaces both texts with the
     * extended bidding strings. The image here is loaded without a lite-mode check.
     */
    private fun showExtendedBiddingAlert() {
        backgroundColor = Color.BLACK

        val imageUrl = intent.getStringExtra("image")

        findViewById<ImageView>(ViewIds.ivBroadcastImage)!!.loadImage(imageUrl, shape = ImageShape.CIRCLE)

        findViewById<TextView>(ViewIds.tvBroadcastTitle)!!.setTextColor(
            ResourceUtils.getColor(ResourceUtils.resolveAttribute(this, com.stripe.android.R.attr.colorPrimary))
        )
        findViewById<TextView>(ViewIds.tvBroadcastMessage)!!.setTextColor(ResourceUtils.getColor(R.color.juniper))

        findViewById<TextView>(ViewIds.tvBroadcastTitle)!!.text = ResourceUtils.getString(R.string.extended_bidding)
        findViewById<TextView>(ViewIds.tvBroadcastMessage)!!.text =
            ResourceUtils.getString(R.string.extended_bidding_help_hint)

        findViewById<MaterialButton>(ViewIds.btnBroadcastOk)!!.setOnClick(finishClickListener)
        findViewById<ImageView>(ViewIds.ivBroadcastClose)!!.setOnClick(finishClickListener)
    }

    private fun showBroadcastAlert() {
        // A missing extra leaves message null, which clears the text view.
        val broadcast = intent.getParcelableExtra<BroadcastSocketMessage>("broadcast")
        val message = broadcast?.messageText

        backgroundColor = ResourceUtils.getColor(R.color.message_alert_background_color)

        findViewById<TextView>(ViewIds.tvBroadcastMessage)!!.text = message
        findViewById<MaterialButton>(ViewIds.btnBroadcastOk)!!.setOnClick(finishClickListener)
        findViewById<ImageView>(ViewIds.ivBroadcastClose)!!.setOnClick(finishClickListener)

        if (!FeatureFlags.isLiteMode()) {
            findViewById<ImageView>(ViewIds.ivBroadcastImage)!!
                .loadImage(viewModel.getAuctionImageUrl(), shape = ImageShape.CIRCLE)
        }
    }

    private fun showLivestreamAlert() {
        backgroundColor = ResourceUtils.getColor(R.color.live_stream_alert_background_color)

        // A missing auction name is passed as null into the formatted announcement.
        val auctionName = intent.getStringExtra("auction_name")
        val message = ResourceUtils.getFormattedString(R.string.livestream_announcement_message, auctionName)

        findViewById<TextView>(ViewIds.tvLivestreamMessage)!!.text = message
        findViewById<MaterialButton>(ViewIds.btnLivestreamWatch)!!.setOnClick(livestreamClickListener)
        findViewById<TextView>(ViewIds.tvLivestreamDismiss)!!.setOnClick(finishClickListener)
        findViewById<ImageView>(ViewIds.ivLivestreamClose)!!.setOnClick(finishClickListener)

        if (!FeatureFlags.isLiteMode()) {
            findViewById<ImageView>(ViewIds.ivLivestreamImage)!!
                .loadImage(viewModel.getAuctionImageUrl(), shape = ImageShape.CIRCLE)
        }
    }

    /**
     * Each section is filled only when its extra exists; absent extras leave the layout's own
     * content.
     */
    private fun showDonationAlert() {
        backgroundColor = ResourceUtils.getColor(R.color.donate_item_alert_background_color)

        /* Get item name */
        if (intent.hasExtra("item_name")) {
            val itemName = intent.getStringExtra("item_name")
            findViewById<TextView>(ViewIds.tvDonationItemName)!!.text = itemName
        }

        /* Get Image */
        if (intent.hasExtra("item_images")) {
            val itemImages = intent.getParcelableArrayListExtra<AuctionItemPhoto>("item_images")
            if (itemImages != null && itemImages.isNotEmpty()) {
                // Only the first photo is shown, centre-cropped, and an empty or null list shows
                // none.
                Glide.with(this@ServiceMessageActivity).load(itemImages.first().imageUri).centerCrop()
                    .into(findViewById<ImageView>(ViewIds.ivDonationItemImage)!!)
            }
        }

        /* Get Market Value */
        if (intent.hasExtra("item_market_value")) {
            // Worked example: a market value of 1000 shows 300 as the market value and 30 as the
            // FMV reduction, both truncated by toInt and followed by the currency symbol. Zero,
            // negative or missing values skip both fields.
            val marketValue = intent.getIntExtra("item_market_value", -1)
            if (marketValue > 0) {
                val discountPercentage = 0.3
                val marketValueDiscount = (marketValue * discountPercentage).toInt()

                /* Set Market Value */
                findViewById<TextView>(ViewIds.tvDonationMarketValue)!!.text =
                    "$marketValueDiscount ${viewModel.getCurrencySymbol()}"

                /* Set FMV Reduction*/
                findViewById<TextView>(ViewIds.tvDonationFmvReduction)!!.text =
                    "${(marketValueDiscount * 0.1).toInt()} ${viewModel.getCurrencySymbol()}"
            }
        }

        /* Set Close Image View */
        findViewById<ImageView>(ViewIds.ivDonationClose)!!.setOnClick { finish() }

        /* Set Close Text View */
        findViewById<TextView>(ViewIds.tvDonationClose)!!.setOnClick { finish() }

        /* Set Confirm/Donate Item Button Listener */
        findViewById<MaterialButton>(ViewIds.btnConfirmDonation)!!.setOnClick {
            // Rereads the extras at tap time, with fallbacks of empty strings, 1 and an empty
            // list. The integer market value is passed as the location argument.
            viewModel.donateItem(
                name = intent.getStringExtra("item_name") ?: "",
                description = intent.getStringExtra("item_description") ?: "",
                note = intent.getStringExtra("item_terms") ?: "",
                value = intent.getStringExtra("item_category") ?: "",
                location = intent.getIntExtra("item_market_value", 1),
                selectedPhotos = intent.getParcelableArrayListExtra<AuctionItemPhoto>("item_images")?.toList() ?: emptyList()
            )
        }
    }

    /**
     * Local losing alert from the bid extra; its view-item button opens the lot through
     * lotClickListener rather than the notification route.
     */
    private fun showLosingAlert() {
        backgroundColor = ResourceUtils.getColor(R.color.losing_alert_background_color)

        val bid = getBidExtra()
        val lot = viewModel.getLot(bid.itemId)

        if (!FeatureFlags.isLiteMode()) {
            findViewById<ImageView>(ViewIds.ivLosingItemImage)!!.loadImage(lot.imageUrl, shape = ImageShape.CIRCLE)
        }

        bindLosingDetails(bid, lot)

        findViewById<ImageView>(ViewIds.ivLosingClose)!!.setOnClickListener(finishClickListener)
        findViewById<MaterialButton>(ViewIds.btnViewItem)!!.setOnClickListener { lotClickListener(lot) }
    }

    /**
     * Local winning alert from the bid extra, formatting prices with the given currency format;
     * view item goes through lotClickListener.
     */
    private fun showWinningAlert(currencyFormat: NumberFormat) {
        backgroundColor = ResourceUtils.getColor(R.color.winning_alert_background_color)

        val bid = getBidExtra()
        val lot = viewModel.getLot(bid.itemId)

        if (!FeatureFlags.isLiteMode()) {
            findViewById<ImageView>(ViewIds.ivWinningItemImage)!!.loadImage(lot.imageUrl, shape = ImageShape.CIRCLE)
        }

        bindWinningDetails(bid, lot, currencyFormat)

        findViewById<ImageView>(ViewIds.ivWinningClose)!!.setOnClickListener(finishClickListener)
        findViewById<MaterialButton>(ViewIds.btnViewItem)!!.setOnClickListener { lotClickListener(lot) }
    }

    private fun bindWinningDetails(bid: Bid, lot: Lot, currencyFormat: NumberFormat) {
        // Later checks overwrite earlier ones. Example: with price 100 and highest proxy bid 150,
        // the max-bid text with both amounts is used. MAX_BID_AUTO then replaces it with the bid's
        // own message when that is not null, and CURRENT_WINNER replaces it with the
        // current-winner text. NOP and other statuses keep the price text.
        var message = ResourceUtils.getFormattedString(
            R.string.service_winner_item_text_bid,
            lot.itemCode,
            lot.name,
            currencyFormat.format(lot.currentPrice)
        )

        val status = bid.statusReason

        if (lot.highestProxyBid > lot.currentPrice) {
            message = ResourceUtils.getFormattedString(
                R.string.service_winner_item_text_max_bid,
                lot.itemCode,
                lot.name,
                currencyFormat.format(lot.currentPrice),
                currencyFormat.format(lot.highestProxyBid)
            )
        }

        if (status != BidStatus.NOP) {
            if (status == BidStatus.MAX_BID_AUTO) {
                message = bid.message ?: message
            } else if (status == BidStatus.CURRENT_WINNER) {
                message = ResourceUtils.getFormattedString(
                    R.string.current_winner_message,
                    lot.name,
                    currencyFormat.format(lot.currentPrice)
                )
            }
        }

        findViewById<TextView>(ViewIds.tvWinningMessage)!!.text = message
    }

    private fun bindLosingDetails(bid: Bid, lot: Lot) {
        // UNDER_MAX_BID and MAX_BID_AUTO change the text, and MAX_BID_AUTO falls back to the
        // default when the bid carries no message; other statuses keep the item-code text.
        var message = ResourceUtils.getFormattedString(R.string.service_losing_item_text, lot.itemCode, lot.name)
        if (bid.statusReason == BidStatus.UNDER_MAX_BID) {
            message = ResourceUtils.getFormattedString(R.string.dialog_losing_by_max_bid, lot.itemCode, lot.name)
        } else if (bid.statusReason == BidStatus.MAX_BID_AUTO) {
            message = bid.message ?: message
        }

        findViewById<TextView>(ViewIds.tvLosingMessage)!!.text = message

        // In lite mode, where the item image is not loaded, the current price is added as a double
        // formatted by the current_price string.
        if (FeatureFlags.isLiteMode()) {
            findViewById<TextView>(R.id.tvServiceLosingCurrentPrice)!!
                .text = ResourceUtils.getFormattedString(R.string.current_price, lot.currentPrice.toDouble())
        }
    }

    private fun bindPurchaseDetails(amount: Double, lot: Lot, currencyFormat: NumberFormat) {
        // For appeal lots the donated text with the formatted amount replaces the item-code and
        // name text; amount is not used otherwise.
        var message = ResourceUtils.getFormattedString(R.string.purchase_item_text, lot.itemCode, lot.name)

        if (lot.isAppeal) {
            message = ResourceUtils.getFormattedString(R.string.service_donated, currencyFormat.format(amount))
        }

        findViewById<TextView>(ViewIds.tvPurchaseMessage)!!.text = message
    }

    override fun onDestroy() {
        if (messageReceiver != null) {
            // Unregisters the receiver from onCreate before the base class tears down.
            unregisterReceiver(messageReceiver)
        }
        super.onDestroy()
    }

    private fun registerMessageReceiver() {

        // Same three actions the companion send methods broadcast.
        val intentFilter = IntentFilter().apply {
            addAction(ACTION_SHOW_PROGRESS)
            addAction(ACTION_HIDE_PROGRESS)
            addAction(ACTION_FINISH)
        }

        messageReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    ACTION_SHOW_PROGRESS -> showProgress()
                    ACTION_HIDE_PROGRESS -> hideProgress()
                    ACTION_FINISH -> finish()
                }
            }
        }

        // From API 33 a runtime-registered receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app. Older versions take no
        // flag.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(messageReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED) else registerReceiver(messageReceiver, intentFilter)
    }

    /**
     * Both throw NullPointerException when the extra is absent, so callers check hasExtra or rely
     * on the start method having set it.
     */
    private fun getPurchaseExtra() = intent.getParcelableExtra<Purchase>("purchase")!!

    private fun getBidExtra() = intent.getParcelableExtra<Bid>("bid")!!

    /**
     * Writes visibility only when it differs, so repeated show or hide broadcasts leave the view
     * untouched.
     */
    private fun showProgress() {
        findViewById<View>(ViewIds.progressOverlay)!!.apply {
            visibility.takeIf { it != View.VISIBLE }?.let { visibility = View.VISIBLE }
        }
    }

    private fun hideProgress() {
        findViewById<View>(ViewIds.progressOverlay)!!.apply {
            visibility.takeIf { it != View.GONE }?.let { visibility = View.GONE }
        }
    }

    override fun onResume() {
        super.onResume()
        // Together with onPause, this keeps the shared resumed flag behind isActivityResumed.
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop of an alert that carries a bid; notification and purchase-record
        // intents have no bid extra and skip it.
        if (intent.hasExtra("bid")) {
            viewModel.unregisterBid(getBidExtra())
        }
    }

    private fun showAlertForType(type: ServiceType) {
        // Several types share one page of the flipper, so the child index is not always the ordinal
        if (type.anyOf(ServiceType.EXTENDED_BIDDING_HELP, ServiceType.BROADCAST)) {
            findViewById<ViewFlipper>(ViewIds.serviceMessageFlipper)!!.displayedChild = 3
        } else if (type == ServiceType.CONFIRM_DONATION) {
            findViewById<ViewFlipper>(ViewIds.serviceMessageFlipper)!!.displayedChild = 4
        } else if (type == ServiceType.LIVESTREAM) {
            findViewById<ViewFlipper>(ViewIds.serviceMessageFlipper)!!.displayedChild = 6
        } else if (type == ServiceType.RESERVE_NOT_MET) {
            findViewById<ViewFlipper>(ViewIds.serviceMessageFlipper)!!.displayedChild = 7
        } else {
            // Only WINNING, LOSING and PURCHASE reach this branch, which gives children 0, 1 and
            // 2.
            findViewById<ViewFlipper>(ViewIds.serviceMessageFlipper)!!.displayedChild = type.ordinal
        }
    }

    /**
     * Declaration order fixes the ordinals used as flipper indices for the first three constants,
     * and onCreate looks names up with valueOf. Reordering or renaming changes which page or type
     * an intent yields.
     */
    enum class ServiceType {
        WINNING,
        LOSING,
        PURCHASE,
        EXTENDED_BIDDING_HELP,
        BROADCAST,
        LIVESTREAM,
        CONFIRM_DONATION,
        RESERVE_NOT_MET
    }
}
