/*
 * Shows the favorites list in an Epoxy recycler backed by LotListViewModel. The view model's lots,
 * userId and currencyCode are combined and debounced. Each result then replaces the controller's
 * data with LotItems that share a single currency format. Tapping an item is passed to the view
 * model's openLot.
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

class FavoritesFragment : BaseFragment<LotListViewModel>(LotListViewModel::class) {

    override fun getLayoutId(): Int = R.layout.fragment_favorites

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each findViewById uses !!, so the screen throws if the fragment_favorites layout has no
        // favoritesRecycler view.
        view.findViewById<EpoxyRecyclerView>(ViewIds.favoritesRecycler)!!.layoutManager = LinearLayoutManager(requireContext())
        view.findViewById<EpoxyRecyclerView>(ViewIds.favoritesRecycler)!!.setHasFixedSize(true)
        view.findViewById<EpoxyRecyclerView>(ViewIds.favoritesRecycler)!!.itemAnimator = ViewUtils.createNoReuseItemAnimator()

        val controller = CategoryController()

        // A bound reference ties clicks to this fragment's view model instance.
        controller.itemClickListener = viewModel::openLot

        view.findViewById<EpoxyRecyclerView>(ViewIds.favoritesRecycler)!!.setAdapter(controller.adapter)

        // debounce updates by 100 ms
        observeLiveData((combineLatest(viewModel.lots, viewModel.userId, viewModel.currencyCode)).debounce(100L)) {
            val (lots, userId, currency) = it
            // One format per emission is shared by every LotItem in the list.
            val format = createCurrencyFormat(currency)
            controller.setData(lots.map { lot ->
                LotItem(userId, lot, format)
            })
        }

    }

}
