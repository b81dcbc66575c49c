/*
 * Shows the tickets screen as one list with a two-way toggle between tickets to buy and tickets
 * already bought. The starting tab comes from the fragment arguments and is dispatched as the
 * filter. Every later change in lots, filter or guests rebuilds the rows through buildRows and
 * hands them to TicketsController. Clicks on rows, the tab radio group and the shop link only call
 * the view model, which turns them into store actions. Auction-wide labels (date range, address,
 * location, currency) are read from the current state at render time rather than observed.
 */
package app.tickets

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.BaseVmFragment as BaseFragment
import app.common.util.CommonUtils
import app.common.util.LiveDataUtils
import app.common.util.ViewUtils
import app.lot.item.TicketItem
import app.ui.dialog.click.ClickBinder
import app.util.AnalyticsTracker
import com.google.android.gms.maps.model.LatLng
import com.rendarel.android.data.models.local.Guest
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.states.TicketFilter
import com.rendarel.android.screens.tickets.adapter.TicketsController
import app.common.util.debounce
import java.text.NumberFormat

class TicketsFragment : BaseFragment<TicketsViewModel>(TicketsViewModel::class, true) {

    override fun getLayoutId() = R.layout.tickets_fragment
    companion object {
        /**
         * onViewCreated reads the "tab" argument back and casts it, so this screen has to be
         * created through this factory.
         */
        fun newInstance(filter: TicketFilter) =
                TicketsFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("tab", filter)
                    }
                }
    }
    /**
     * Pure mapping from data to rows; the date range, address, location and currency format are
     * the same for every row.
     */
    private fun buildRows(
            lots: List<Lot>,
            filter: TicketFilter,
            guests: Map<Int, List<Guest>>,
            dateRange: String,
            mapAddress: String,
            auctionLocation: LatLng?,
            currencyFormat: NumberFormat
    ): List<TicketItem> = when (filter) {
        // Lots flagged backend-only are hidden, and each price is formatted with the auction's
        // currency format.
        TicketFilter.BUY ->
            lots
                    .filterNot(Lot::isBackendOnly)
                    .map { lot -> TicketItem.Buy(lot, dateRange, currencyFormat.format(lot.currentPrice)) }

        // Each bought row is followed by its guests. Lots A and B with guests {A.id: [g1, g2]}
        // give the rows A, g1, g2, B.
        TicketFilter.MY -> {
            val items = lots
                    .map { lot ->
                        TicketItem.Bought(
                                lot,
                                dateRange,
                                mapAddress,
                                auctionLocation
                        )
                    }
            // Each bought ticket is followed by its guests
            mutableListOf<TicketItem>().apply {
                items.forEach { parent ->
                    add(parent)
                    // A lot with no entry in the guest map gets no guest rows.
                    guests[parent.ticket.id]?.forEach { guest ->
                        add(TicketItem.GuestItem(parent.ticket, guest))
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen; false is passed through as the force flag of the
        // reload action.
        viewModel.reloadAuction(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.sendScreen("Tickets")
        view.findViewById<RecyclerView>(R.id.rvTickets)!!.layoutManager = LinearLayoutManager(requireContext())
        view.findViewById<RecyclerView>(R.id.rvTickets)!!.addItemDecoration(ViewUtils.appDividerDecoration)
        val controller = TicketsController()
        // Logs the detail screen, then lets the view model start the purchase session and
        // navigate.
        controller.onBuyTicketItemClick = { item ->
            AnalyticsTracker.sendScreen("Buy Tickets Detail")
            viewModel.buyTicket(item)
        }
        // The tab is checked here, before the change listener is attached further down. Because of
        // that order, this initial check does not fire a second filterBy.
        val pos = arguments?.getSerializable("tab") as TicketFilter
        viewModel.filterBy(pos)
        if(pos == TicketFilter.MY){
            view.findViewById<RadioGroup>(R.id.rgFilter)!!.check(R.id.rbFilterMyTickets)
        } else{
            view.findViewById<RadioGroup>(R.id.rgFilter)!!.check(R.id.rbFilterBuyTickets)
        }
        controller.onEditGuestClicked = { item ->
            viewModel.editGuest(item.guest)
        }
        // A guest without a guid is passed on as an empty string.
        controller.onOpenTicketClicked = { ticket ->
            viewModel.viewBoughtTicket(ticket.ticket, ticket.guest.guid ?: "")
        }
        controller.onEditFormClicked = { item ->
            viewModel.openTicketForm(item.guest)
        }
        view.findViewById<RecyclerView>(R.id.rvTickets)!!.adapter = controller.adapter
        // The three streams are merged and passed through debounce(100) before the rows are
        // rebuilt. A change to the auction alone does not re-render, because its labels are only
        // read inside this block.
        observe(LiveDataUtils.combine(
                    viewModel.lots,
                    viewModel.filter,
                    viewModel.guestsByLot)
                .debounce(100)) {
            val (lots, filter, guests) = it
            controller.setData(
                    buildRows(
                            lots,
                            filter,
                            guests,
                            viewModel.dateRangeLabel(),
                            viewModel.mapAddress(),
                            viewModel.auctionLocation()?.run { LatLng(first, second) },
                            CommonUtils.createCurrencyFormat(viewModel.currencyCode())
                    )
            )
        }
        // Loading is requested only after the observer is in place.
        viewModel.loadTickets()

        ClickBinder.onClick(view.findViewById<TextView>(R.id.tvShop)!!) {
            viewModel.goHome()
        }
        // Radio ids other than the two tab ids are ignored.
        view.findViewById<RadioGroup>(R.id.rgFilter)!!.setOnCheckedChangeListener { radioGroup, checkedId ->
            when (checkedId) {
                R.id.rbFilterBuyTickets -> {
                    AnalyticsTracker.sendScreen("Buy Ticket")
                    viewModel.filterBy(newFilter = TicketFilter.BUY)
                }
                R.id.rbFilterMyTickets -> {
                    AnalyticsTracker.sendScreen("My Ticket")
                    viewModel.filterBy(newFilter = TicketFilter.MY)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
