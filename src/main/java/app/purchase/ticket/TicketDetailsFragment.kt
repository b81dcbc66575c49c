/*
 * Shows one auction ticket lot and lets the user either view a ticket they hold or buy more.
 * onViewCreated assigns the buttons, then observes the lot, auction and ticket owner (plus the
 * guest when a user guid is set) and passes each combined value to bindTicketDetails. That method
 * fills the shared fields, then either the holder's QR code and guest data or the description and
 * quantity counter. bindPurchaseView, which CheckoutClickListener calls, inflates the purchase
 * panel, registers its observers and wires its buttons to the view model. The add-address and
 * add-card screens both report back through onActivityResult under one request code.
 */
package app.purchase.ticket

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import app.base.ui.BaseVmFragment as BaseFragment
import app.common.util.CommonUtils
import app.common.util.ImageLoader
import app.common.util.LiveDataObserver
import app.common.util.underlineText
import app.common.util.LiveDataUtils
import app.common.util.ResourceUtils
import app.common.util.SearchTextWatcher
import app.common.util.setOnItemSelected
import app.state2.TicketOwner
import app.ui.dialog.click.ClickBinder
import app.util.AnalyticsTracker
import app.util.AppUtils
import com.rendarel.android.data.models.LotStatus
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.data.models.local.Guest
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.geneticssale.R
import com.rendarel.android.screens.WebPageActivity
import com.rendarel.android.ui.PurchaseView

class TicketDetailsFragment : BaseFragment<TicketDetailsViewModel>(
    TicketDetailsViewModel::class, true) {
    override fun getLayoutId(): Int = R.layout.fragment_ticket_details

    /**
     * Built on first access without synchronization, so it must only be touched from the main
     * thread, and only after the fragment is attached, because requireContext throws before then.
     */
    internal val adapter by lazy(LazyThreadSafetyMode.NONE) {
        CreditCardAdapter(requireContext())
    }

    /**
     * Assigned in onViewCreated before any observer is registered, because bindTicketDetails reads
     * btnPurchaseForSale and would throw on an uninitialized lateinit.
     */
    lateinit var btnTicketShare: Button
    lateinit var btnPurchaseForSale: Button

    // 11212 is the request code shared by the add-address and add-card screens
    internal fun requestSignIn() {
        viewModel.addShippingAddress(11212)
    }

    /**
     * Starts the add-card flow; its OK result is handled by the same onActivityResult branch as
     * the address flow.
     */
    internal fun requestRegister() {
        viewModel.openAddCreditCard(11212)
    }

    /**
     * Navigates to ticket buying with the view model's current ticketFilter.
     */
    fun syncSelection() {
        viewModel.navigateToBuyTickets(viewModel.ticketFilter)
    }

    /**
     * Without a discount, a purchase is valid only if at least one card is loaded. With a
     * discount, a zero total also passes: totalPrice 50.0, 2 items, discount 25.0 gives 0.0, and
     * round(0.0 * 100) is 0, so no card is needed. A remainder of 0.004 rounds to 0 cents and also
     * passes, but a negative total such as -10.0 gives -1000 and still needs a card.
     */
    internal fun isPurchaseValid(): Boolean {
        val hasCreditCard = !viewModel.creditCards.value.isNullOrEmpty()
        val discount = viewModel.discount
        if (discount != null) {
            // Needs the fragment's view to exist and to contain purchaseView, or it throws.
            val purchaseView = requireView().findViewById<PurchaseView>(R.id.purchaseView)!!
            val totalPaid = purchaseView.totalPrice - purchaseView.itemsCount * discount.amount
            return hasCreditCard || Math.round(totalPaid * 100) == 0L
        }
        return hasCreditCard
    }

    internal fun openMap(auction: Auction) {
        // no resolvability check, as in BoughtItemHolder.openMaps: the catch below is the fallback
        val query = Uri.encode(auction.getMapAddress())
        val location = auction.location()

        // A zero latitude or longitude counts as missing. For example, (0.0, 151.2) falls back to
        // the geo: address search, while (40.7, -74.0) builds the maps search URL with
        // "40.7,-74.0" as the query.
        val uri = if (location == null || location.first.toDouble() == 0.0 || location.second.toDouble() == 0.0) {
            "geo:0,0?q=$query"
        } else {
            "https://www.google.com/maps/search/?api=1&query=${location.first.toDouble()},${location.second.toDouble()}"
        }

        val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        // Limiting the intent to the Maps app package makes startActivity throw when that app is
        // absent, which sends control to the web fallback.
        mapIntent.setPackage("com.google.android.apps.maps")
        try {
            startActivity(mapIntent)
        } catch (e: Exception) {
            // Falls back to the web page when the Maps app cannot be started
            WebPageActivity.start(requireContext(),
                "https://maps.google.com?saddr=Current+Location&daddr=$query")
        }
    }

    /**
     * Returns a StrikethroughFormatter made from price as a callback that takes the formatted
     * SpannableString.
     */
    internal fun createTextListener(price: String, priceCut: String): (SpannableString) -> Unit {
        return StrikethroughFormatter(price)
    }

    internal fun bindPurchaseView() {
        val view = requireView()

        // A ViewStub can be inflated only once and is replaced in the tree by its layout, so an
        // existing purchaseContainer is reused on later calls; if neither view is found, the
        // non-null assertion throws.
        val purchaseView: View? = view.findViewById<FrameLayout?>(R.id.purchaseContainer)
            ?: view.findViewById<ViewStub>(R.id.ticketStub)!!.inflate()
        if (purchaseView == null) {
            return
        }
        // Sends the counter's current item count for the loaded lot to the view model before the
        // panel is shown; requireValue needs the lot to be loaded already.
        viewModel.changeQuantity(
            LiveDataUtils.requireValue(viewModel.lot).id,
            view.findViewById<PurchaseView>(R.id.purchaseView)!!.itemsCount
        )
        if (purchaseView.visibility != View.VISIBLE) {
            purchaseView.visibility = View.VISIBLE
        }

        // Alpha 200 out of 255 makes the blue background about 78% opaque.
        val ticketOverlay = ColorUtils.setAlphaComponent(ResourceUtils.getColor(R.color.blue), 200)
        purchaseView.setBackgroundColor(ticketOverlay)

        val ticketImage = purchaseView.findViewById<ImageView>(R.id.ticketImage)!!
        val auction = viewModel.auction.value
        ImageLoader.load(ticketImage, auction?.imageUrl)

        // Each card list refills the adapter and moves the spinner to the first entry, so a card
        // is selected whenever one exists.
        observe(viewModel.creditCards) { cards: List<CreditCard> ->
            adapter.setCardsAndSelect(cards)
            if (adapter.count > 0) {
                view.findViewById<Spinner>(R.id.cardSpinner)!!.setSelection(0)
            }
        }

        val applyButton: Button = purchaseView.findViewById(R.id.applyButton)!!
        // Collects the observers registered below so they can be handed to DismissAction on the
        // info icon.
        val l = mutableListOf<LiveDataObserver<*>>()
        l.add(observe(viewModel.creditCards, CreditCardListObserver(purchaseView)))

        // Two fraction digits in the auction's currency; this requires the auction to be loaded.
        val formatCurrency = CommonUtils.createCurrencyFormat(
            LiveDataUtils.requireValue(viewModel.auction).currencyCode, 2)
        l.add(observe(viewModel.priceState, PriceUpdater(formatCurrency, purchaseView, this)))
        l.add(observe(viewModel.getControlsVisibility(), ControlsVisibilityObserver(purchaseView)))
        l.add(observe(viewModel.getShippingAddressRequest()) { requested: Boolean ->
            // the address-to-pay step's own controls show only while it is asked for
            listOf(R.id.minusButton, R.id.plusButton, R.id.cancelButton, R.id.homeButton).forEach { purchaseView.findViewById<View>(it)!!.visibility = if (requested) View.VISIBLE else View.GONE }
            if (requested) {
                requestSignIn()
                // Clearing the flag right after starting the flow stops the next emission from
                // opening the address screen again, and the false value then hides the four
                // controls.
                viewModel.setShippingAddressRequest(false)
            }
        })
        // once bought, the user's tickets (with the new guest slots) show
        l.add(observe(viewModel.coverFeesEnabled) { bought: Boolean -> if (bought) viewModel.reload() })

        // The apply button follows the promo text through EmptyTextEnabler, but its state only
        // changes once the text changes for the first time.
        purchaseView.findViewById<EditText>(R.id.promoInput)!!.apply {
            val editTextListener = SearchTextWatcher()
            editTextListener.textCallback = EmptyTextEnabler(applyButton)
            addTextChangedListener(editTextListener)
        }

        if (viewModel.isPromptPurchaseCoverCC) {
            purchaseView.findViewById<CheckBox>(R.id.coverFeesCheckBox)!!.apply {
                if (visibility != View.VISIBLE) {
                    visibility = View.VISIBLE
                }
                text = ResourceUtils.getString(R.string.cover_fees_hint,
                    LiveDataUtils.requireValue(viewModel.auction).organizationName)
                // The listener is attached before isChecked is set, so a default that changes the
                // check state is also reported to changeCoverFees.
                setOnCheckedChangeListener { _, b ->
                    viewModel.changeCoverFees(b)
                }
                isChecked = viewModel.isPromptPurchaseCoverCCByDefault
            }
        } else {
            purchaseView.findViewById<CheckBox>(R.id.coverFeesCheckBox)!!.apply {
                if (visibility != View.GONE) {
                    visibility = View.GONE
                }
                // The hidden box drops its listener so later check changes no longer reach the
                // view model.
                setOnCheckedChangeListener(null)
            }
        }
        val lot = LiveDataUtils.requireValue(viewModel.lot)
        purchaseView.findViewById<TextView>(R.id.lotNameText)!!.text = lot.name
        ClickBinder.bind(purchaseView.findViewById<ImageView>(R.id.infoIcon)!!, DismissAction(purchaseView, l))

        ClickBinder.bind(purchaseView.findViewById<Button>(R.id.btn_confirm_purchase)!!, ConfirmPurchaseAction(purchaseView, this))

        ClickBinder.bind(applyButton, PurchaseSubmitAction(purchaseView, this))

        // Minus and cancel both turn the address-to-pay request off, and plus turns it on.
        ClickBinder.bind(purchaseView.findViewById<Button>(R.id.minusButton)!!) {
            viewModel.requireAddressToPay(false)
        }

        ClickBinder.bind(purchaseView.findViewById<Button>(R.id.plusButton)!!) {
            viewModel.requireAddressToPay(true)
        }

        // Records the add-card screen for analytics before the add-card flow starts.
        ClickBinder.bind(purchaseView.findViewById<Button>(R.id.registerButton)!!) {
            AnalyticsTracker.sendScreen("AddCard.TicketConfirmPurchase")
            requestRegister()
        }

        ClickBinder.bind(purchaseView.findViewById<Button>(R.id.cancelButton)!!) {
            viewModel.requireAddressToPay(false)
        }

        ClickBinder.bind(purchaseView.findViewById<Button>(R.id.homeButton)!!) {
            viewModel.goHome()
        }

        val cardSpinner = purchaseView.findViewById<Spinner>(R.id.cardSpinner)!!
        cardSpinner.adapter = adapter
        // The position indexes the creditCards value, which matches the adapter because the
        // adapter is filled from that same LiveData.
        cardSpinner.setOnItemSelected {
            selectionCallback = { position ->
                adapter.selectedIndex = position
                viewModel.changeCard(LiveDataUtils.requireValue(viewModel.creditCards)[position])
            }
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun bindTicketDetails(lot: Lot, guest: Guest?, auction: Auction, ticketOwner: TicketOwner) {
        val view = requireView()

        ImageLoader.load(view.findViewById<ImageView>(R.id.auctionImage)!!, auction.imageUrl)
        view.findViewById<TextView>(R.id.ticketNameText)!!.text = lot.name
        view.findViewById<TextView>(R.id.auctionNameText)!!.text = auction.name
        view.findViewById<TextView>(R.id.dateText)!!.text = AppUtils.formatDate(auction.startTime, "MM.dd.yy")
        view.findViewById<TextView>(R.id.startTimeText)!!.text = AppUtils.formatDate(auction.startTime, "hh:mm aa")
        view.findViewById<TextView>(R.id.endTimeText)!!.text = AppUtils.formatDate(auction.endTime, "hh:mm aa")
        view.findViewById<TextView>(R.id.admitsText)!!.text = lot.admits.toString()
        view.findViewById<TextView>(R.id.addressText)!!.text = auction.getMapAddress()
        view.findViewById<TextView>(R.id.ticketNumberText)!!.text = "${auction.id}-${lot.id}"
        if (ticketOwner == TicketOwner.MY) {
            // Without a guest, which is the case whenever no user guid is set, a ticket the user
            // holds shows only the shared fields.
            if (guest == null) {
                return
            }
            if (!lot.ticketInstructions.isNullOrEmpty()) {
                val instructionsText = view.findViewById<TextView>(R.id.infoText)!!
                instructionsText.text = lot.ticketInstructions
                instructionsText.visibility = View.VISIBLE
            } else {
                view.findViewById<TextView>(R.id.infoText)!!.visibility = View.GONE
            }
            // Guest details appear only when the guest's information is complete; the purchase
            // section is hidden for a ticket already held.
            view.findViewById<LinearLayout>(R.id.guestInfoLayout)!!.visibility =
                if (!guest.isInformationComplete()) View.GONE else View.VISIBLE
            view.findViewById<View>(R.id.purchaseSection)!!.visibility = View.GONE
            view.findViewById<TextView>(R.id.guestNameText)!!.text = "${guest.firstName} ${guest.lastName}"
            val context = requireContext()
            val guid = guest.guid
            val bitmapSetter = ImageBitmapSetter(view.findViewById<ImageView>(R.id.qrCodeImage)!!)
            // The QR code is generated from the guest guid and delivered to the image view through
            // a callback.
            AppUtils.generateQrCode(context, guid, BitmapCallbackAdapter(bitmapSetter))
        } else {
            if (lot.status == LotStatus.SOLD) {
                // A sold lot keeps its purchase section visible but disables it and the purchase
                // button.
                view.findViewById<View>(R.id.purchaseSection)!!.isEnabled = false
                btnPurchaseForSale.isEnabled = false
            }
            view.findViewById<TextView>(R.id.guestTitleText)!!.visibility = View.GONE
            view.findViewById<TextView>(R.id.guestNameText)!!.visibility = View.GONE
            view.findViewById<TextView>(R.id.infoTitleText)!!.setText(R.string.description)
            view.findViewById<TextView>(R.id.infoText)!!.text = lot.description
            // Notables are shown only when present; otherwise those views keep whatever visibility
            // they already had.
            if (!lot.notables.isNullOrEmpty()) {
                view.findViewById<TextView>(R.id.notablesTitleText)!!.visibility = View.VISIBLE
                val notablesText = view.findViewById<TextView>(R.id.notablesText)!!
                notablesText.visibility = View.VISIBLE
                notablesText.text = lot.notables
            }
            view.findViewById<ImageView>(R.id.qrCodeImage)!!.visibility = View.GONE
            view.findViewById<TextView>(R.id.ticketNumberText)!!.visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.guestInfoLayout)!!.visibility = View.GONE
            view.findViewById<View>(R.id.purchaseSection)!!.visibility = View.VISIBLE
            // 9999 stands in for "no limit"
            val maxCount = Math.min(if (lot.ticketLimit > 0) lot.ticketLimit else 9999,
                if (lot.hasLimitedInventory()) lot.inventoryRemaining else 9999)
            val purchaseView = view.findViewById<PurchaseView>(R.id.purchaseView)!!
            purchaseView.maxCount = maxCount
            val symbol = CommonUtils.createCurrencyFormat(auction.currencyCode, 2).currency.symbol
            // The unit price shown includes the lot's surcharge.
            purchaseView.setPrice(lot.currentPrice + lot.surcharge, symbol)
            // If the limit drops below the count already chosen, the count is clamped, so 5
            // selected with 3 remaining becomes 3.
            if (purchaseView.itemsCount > maxCount) {
                purchaseView.itemsCount = maxCount
            }
        }
    }

    /**
     * Only an OK result under the shared request code notifies the view model; cancelled or other
     * results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 11212 && resultCode == Activity.RESULT_OK) {
            viewModel.onRequestResultOk()
        }
    }

    override fun onDestroy() {
        // The view model is disposed before the base class finishes destroying the fragment.
        viewModel.dispose()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnPurchaseForSale = view.findViewById<Button>(R.id.btnPurchaseForSale)!!
        btnTicketShare = view.findViewById<Button>(R.id.btnTicketShare)!!
        val directionsText = view.findViewById<TextView>(R.id.directionsText)!!
        directionsText.text = getString(R.string.get_directions)
        underlineText(directionsText)
        // With no user guid there is no guest to wait for, so guest is passed as null.
        if (viewModel.userGuid.isEmpty()) {
            observe(LiveDataUtils.combineTriple(viewModel.lot, viewModel.auction,
                viewModel.ticketMessage)) { (lot, auction, ticketOwner) ->
                if (lot.isBackendOnly) {
                    (context as AppCompatActivity).onBackPressed()
                } else {
                    bindTicketDetails(lot, null, auction, ticketOwner)
                }
            }
        } else {
            // With a user guid, the guest is also observed; lot and owner are paired first and
            // then destructured from the triple's first element.
            observe(LiveDataUtils.combineTriple(
                LiveDataUtils.combinePair(viewModel.lot, viewModel.ticketMessage),
                viewModel.guest, viewModel.auction)) { triple ->
                val (lot, ticketOwner) = triple.first
                val guest = triple.second
                val auction = triple.third
                bindTicketDetails(lot, guest, auction, ticketOwner)
            }
        }
        ClickBinder.bind(directionsText) {
            val auction = viewModel.auction.value
            // Taps before the auction is loaded do nothing.
            if (auction != null) {
                openMap(auction)
            }
        }
        ClickBinder.bind(btnTicketShare) {
            viewModel.shareTicket()
        }
        ClickBinder.bind(view.findViewById<ImageView>(R.id.infoIcon)!!) {
            syncSelection()
        }
        // Purchase taps go to PurchaseClickHandler, which receives this fragment.
        ClickBinder.bind(btnPurchaseForSale, PurchaseClickHandler(this))
    }


    /**
     * Callable text callback that enables the button only for non-empty text: "" disables it,
     * while " " enables it because whitespace counts.
     */
    private class EmptyTextEnabler(private val button: Button) : (String) -> Unit {
        private fun setEnabledIfNotEmpty(value: String) {
            button.isEnabled = value.isNotEmpty()
        }

        override fun invoke(text: String) {
            setEnabledIfNotEmpty(text)
        }
    }

    companion object {

    }
}
