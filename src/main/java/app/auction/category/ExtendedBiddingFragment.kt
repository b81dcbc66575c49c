/*
 * Lists the lots that are in extended bidding, using an Epoxy recycler fed by
 * CategoryLotsViewModel. The view model's lots, position and searchQuery are combined into one
 * stream and debounced. On each emission, every lot is rebuilt as a LotItem that shares one
 * currency format. Tapping an item calls the view model's openLot.
 */
package app.auction.category

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.attrs.ViewIds
import app.base.ui.BaseVmFragment as BaseFragment
import app.category.lots.item.LotItem
import app.common.util.ViewUtils
import app.common.util.combine as combineLatest
import app.common.util.CommonUtils.createCurrencyFormat as createCurrencyFormat
import com.airbnb.epoxy.EpoxyRecyclerView
import com.rendarel.android.geneticssale.R
import com.rendarel.android.screens.auctiondetails.category.adapter.category.CategoryController
import app.common.util.nonNull
import app.common.util.map
import app.common.util.mapNullable
import app.common.util.filter
import app.common.util.debounce

class ExtendedBiddingFragment : BaseFragment<CategoryLotsViewModel>(CategoryLotsViewModel::class) {

    override fun getLayoutId(): Int = R.layout.fragment_extended_bidding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each findViewById uses !!, so the screen throws if the layout has no view with this id.
        view.findViewById<EpoxyRecyclerView>(ViewIds.extendedBiddingRecycler)!!.layoutManager = LinearLayoutManager(requireContext())
        view.findViewById<EpoxyRecyclerView>(ViewIds.extendedBiddingRecycler)!!.setHasFixedSize(true)
        view.findViewById<EpoxyRecyclerView>(ViewIds.extendedBiddingRecycler)!!.itemAnimator = ViewUtils.createNoReuseItemAnimator()

        // A new controller is made on each onViewCreated, and the observer below feeds it whole
        // lists through setData.
        val controller = CategoryController()
        controller.itemClickListener = viewModel::openLot
        view.findViewById<EpoxyRecyclerView>(ViewIds.extendedBiddingRecycler)!!.setAdapter(controller.adapter)

        // debounce updates by 100 ms
        observeLiveData((combineLatest(viewModel.lots, viewModel.position, viewModel.searchQuery)).debounce(100L)) {
            // Here position holds the user's id and searchQuery holds the currency code, because
            // that is what CategoryLotsViewModel maps into them.
            val (lots, userId, currencyCode) = it
            // One format is built per emission and shared by all items, so a change of currency
            // reformats the whole list.
            val format = createCurrencyFormat(currencyCode)
            controller.setData(lots.map { LotItem(userId, it, format) })
        }

    }
}
