/*
 * Shows a list of lots in a RecyclerView and keeps it in step with the view model. Lots, user id
 * and currency code are combined and debounced, and each emission becomes LotItem rows handed to a
 * CategoryController whose adapter backs the list. Row clicks go back to the view model's openLot.
 */
package app.auction.category

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.category.lots.item.LotItem
import app.base.ui.BaseVmFragment as BaseFragment
import app.common.util.combine
import app.common.util.createNoReuseItemAnimator
import app.common.util.CommonUtils.createCurrencyFormat as createPriceFormat
import com.rendarel.android.geneticssale.R
import com.rendarel.android.screens.auctiondetails.category.adapter.category.CategoryController
import kotlinx.android.synthetic.main.fragment_no_bids.*
import app.common.util.debounce

class LotListFragment : BaseFragment<LotListViewModel2>(LotListViewModel2::class) {

    override fun getLayoutId(): Int = R.layout.fragment_no_bids

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lotList.layoutManager = LinearLayoutManager(requireContext())
        lotList.setHasFixedSize(true)
        lotList.itemAnimator = createNoReuseItemAnimator()
        val controller = CategoryController()
        // A tapped row's Lot is passed to openLot, which dispatches the open and navigation
        // actions.
        controller.itemClickListener = viewModel::openLot
        lotList.adapter = controller.adapter

        observeLiveData(
                viewModel.run { combine(lots, userId, currencyCode) }
                        .debounce(100)
        ) { (lots, userId, currencyCode) ->
            val priceFormat = createPriceFormat(currencyCode)
            // Every row shares one price formatter built from the latest currency code, and userId
            // must be non-null by now because the !! throws otherwise.
            controller.setData(lots.map {
                LotItem(userId!!, it, priceFormat)
            })

        }
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

}
