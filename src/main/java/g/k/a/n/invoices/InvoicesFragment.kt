/*
 * Shows the invoice list with a paid/unpaid radio selector and keeps that selector, the view
 * model's filter and an app-wide broadcast in step. onViewCreated connects the RecyclerView to an
 * InvoicesListController and requests invoices. It then observes the filter and the invoice list
 * from InvoicesViewModel: radio changes go to setFilter, and filter updates check the matching
 * button. Other code can switch the tab by calling sendFilterBroadcast, which the receiver
 * registered here turns into a radio check. An invoice id passed through newInstance is opened
 * once, as soon as it shows up in the list.
 */
package g.k.a.n.invoices

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.rendarel.android.app.BaseApp
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.InvoiceFilter
import com.rendarel.android.screens.invoices.adapter.InvoicesListController

import app.base.ui.BaseVmFragment as BaseFragment
import app.invoice.list.EmptyInvoiceList
import app.invoice.list.PaidItem
import app.invoice.list.UnpaidItem
import app.common.util.appDividerDecoration
import app.common.util.getStringRes

class InvoicesFragment : BaseFragment<InvoicesViewModel>(InvoicesViewModel::class) {

    /**
     * Set once the requested invoice has been opened, so later emissions of the invoice list do
     * not open its detail again.
     */
    private var openInvoiceHandled = false
    private var filterReceiver: BroadcastReceiver? = null

    override fun getLayoutId(): Int = R.layout.fragment_invoices

    override fun onDestroyView() {
        filterReceiver?.let { context?.unregisterReceiver(it) }
        sActive = false
        // Checking the unpaid button fires the checked-change listener, which asks the view model
        // for the UNPAID filter; setFilter dispatches only if the stored filter differs, so the
        // next view starts on unpaid.
        view?.findViewById<RadioGroup>(R.id.rgStatus)?.check(R.id.rbUnpaid)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sActive = true

        val invoicesListController = InvoicesListController()

        view.findViewById<RecyclerView>(R.id.rvInvoices)!!.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.rvInvoices)!!.addItemDecoration(appDividerDecoration)
        view.findViewById<RecyclerView>(R.id.rvInvoices)!!.adapter = invoicesListController.adapter

        view.findViewById<SwipeRefreshLayout>(R.id.srlInvoices)!!
            .setColorSchemeResources(R.color.accentColor)
        view.findViewById<SwipeRefreshLayout>(R.id.srlInvoices)!!.setOnRefreshListener {
            // The spinner is cleared at once rather than tied to loading; the refresh only
            // re-requests the list with forceUpdate = true.
            view.findViewById<SwipeRefreshLayout>(R.id.srlInvoices)!!.isRefreshing =
                false
            viewModel.fetchInvoices(forceUpdate = true)
        }

        // set on item click listener
        invoicesListController.onItemClickListener = { invoice ->
            viewModel.openInvoiceDetail(invoice)
        }

        // set on tab click listeners
        view.findViewById<RadioGroup>(R.id.rgStatus)!!.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbUnpaid -> {
                    viewModel.setFilter(InvoiceFilter.UNPAID)
                }

                R.id.rbPaid -> {
                    viewModel.setFilter(InvoiceFilter.PAID)
                }
            }
        }

        // find requested open invoice id
        val invoiceId = arguments?.getInt(ARG_OPEN_INVOICE) ?: -1

        // fetch data
        viewModel.fetchInvoices(withItems = false)

        // observe data
        observe(viewModel.getFilterLiveData()) { filter ->
            when (filter) {
                InvoiceFilter.UNPAID -> {
                    view.findViewById<RadioGroup>(R.id.rgStatus)!!.check(R.id.rbUnpaid)
                }

                InvoiceFilter.PAID -> {
                    view.findViewById<RadioGroup>(R.id.rgStatus)!!.check(R.id.rbPaid)
                }
            }
        }

        // Each emission replaces the controller's data: an empty list becomes a single
        // EmptyInvoiceList row whose text depends on the current filter, and otherwise each
        // invoice becomes a PaidItem or an UnpaidItem by its paid flag.
        observe(viewModel.invoices) { invoices ->
            invoicesListController.setData(
                if (invoices.isEmpty()) {
                    val filter = viewModel.getFilter()
                    // The when covers both filter values without an else, so a new InvoiceFilter
                    // value would have to be added here.
                    val message = when (filter) {
                        InvoiceFilter.PAID -> getStringRes(R.string.empty_invoices_list)
                        InvoiceFilter.UNPAID -> getStringRes(R.string.empty_unpaid_invoices)
                    }
                    listOf(EmptyInvoiceList(message))
                } else {
                    invoices.map {
                        if (it.paid) {
                            PaidItem(it)
                        } else {
                            UnpaidItem(it)
                        }
                    }
                }
            )

            // If the requested id is not in this emission, the flag stays false and the next
            // emission tries again; once it is found, the detail opens and the flag blocks
            // repeats.
            if (invoiceId != -1 && !openInvoiceHandled) {
                invoices.firstOrNull { it.id == invoiceId }?.let { invoice ->
                    openInvoiceHandled = true
                    viewModel.openInvoiceDetail(invoice)
                }
            }
        }

        filterReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A missing extra ends the handler without changing the tab.
                val extra =
                    intent.getSerializableExtra(FILTER_EXTRA) as InvoiceFilter? ?: return
                when (extra) {
                    InvoiceFilter.UNPAID -> {
                        // The safe calls skip the check when the fragment has no view; checking a
                        // button goes through the checked-change listener to setFilter.
                        this@InvoicesFragment.view?.findViewById<RadioGroup>(R.id.rgStatus)
                            ?.check(R.id.rbUnpaid)
                    }

                    InvoiceFilter.PAID -> {
                        this@InvoicesFragment.view?.findViewById<RadioGroup>(R.id.rgStatus)
                            ?.check(R.id.rbPaid)
                    }
                }
            }
        }

        // register for filter change requests
        activity?.registerReceiver(filterReceiver, IntentFilter(MSG_TAB))
    }

    companion object {
        private const val ARG_OPEN_INVOICE = "open_invoice"
        const val MSG_TAB = "com.rendarel.android.screens.invoices.MSG_TAB"
        const val FILTER_EXTRA = "com.rendarel.android.screens.invoices.FILTER_EXTRA"

        /**
         * True from onViewCreated until onDestroyView; readable anywhere, but set only inside this
         * class.
         */
        var sActive = false
            private set

        fun newInstance(openInvoiceId: Int): InvoicesFragment {
            val fragment = InvoicesFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_OPEN_INVOICE, openInvoiceId)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Sent through the application context, so any InvoicesFragment whose receiver is
         * registered switches its tab to the given filter.
         */
        fun sendFilterBroadcast(invoiceFilter: InvoiceFilter) {
            BaseApp.ctx.sendBroadcast(Intent(MSG_TAB).also {
                it.putExtra(FILTER_EXTRA, invoiceFilter)
            })
        }
    }
}
