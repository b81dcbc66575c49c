package app.auction.category

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.attrs.ViewIds
import app.client.core.base.BaseFragment
import app.category.lots.item.LotItem
import app.common.util.ViewUtils
import app.client.core.util.combineLatest
import app.client.core.util.createCurrencyFormat
import com.airbnb.epoxy.EpoxyRecyclerView
import com.rendarel.android.geneticssale.R
import com.rendarel.android.screens.auctiondetails.category.adapter.category.CategoryController
import g.r.a.c_2

class ExtendedBiddingFragment : BaseFragment<CategoryLotsViewModel>(CategoryLotsViewModel::class) {

    override val layoutId: Int = R.layout.fragment_extended_bidding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<EpoxyRecyclerView>(ViewIds.extendedBiddingRecycler).layoutManager = LinearLayoutManager(requireContext())
        view.findViewById<EpoxyRecyclerView>(ViewIds.extendedBiddingRecycler).setHasFixedSize(true)
        view.findViewById<EpoxyRecyclerView>(ViewIds.extendedBiddingRecycler).itemAnimator = ViewUtils.createNoReuseItemAnimator()

        val controller = CategoryController()
        controller.setItemClickListener(viewModel::openLot)
        view.findViewById<EpoxyRecyclerView>(ViewIds.lotsRecycler).setAdapter(controller.adapter)

        // debounce updates by 100 ms
        observe(c_2.b(combineLatest(viewModel.lots, viewModel.position, viewModel.searchQuery), 100L)) {
            val (lots, userId, currencyCode) = it
            val format = createCurrencyFormat(currencyCode)
            controller.setData(lots.map { LotItem(userId, it, format) })
        }

    }
}
