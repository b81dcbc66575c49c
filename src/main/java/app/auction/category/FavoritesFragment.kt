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

class FavoritesFragment : BaseFragment<LotListViewModel>(LotListViewModel::class) {

    override val layoutId: Int = R.layout.fragment_favorites

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<EpoxyRecyclerView>(ViewIds.favoritesRecycler).layoutManager = LinearLayoutManager(requireContext())
        view.findViewById<EpoxyRecyclerView>(ViewIds.favoritesRecycler).setHasFixedSize(true)
        view.findViewById<EpoxyRecyclerView>(ViewIds.favoritesRecycler).itemAnimator = ViewUtils.createNoReuseItemAnimator()

        val controller = CategoryController()

        controller.setItemClickListener(viewModel::openLot)

        view.findViewById<EpoxyRecyclerView>(ViewIds.favoritesRecycler).setAdapter(controller.adapter)

        // debounce updates by 100 ms
        observe(c_2.b(combineLatest(viewModel.lots, viewModel.userId, viewModel.currencyCode), 100L)) {
            val (lots, userId, currency) = it
            val format = createCurrencyFormat(currency)
            controller.setData(lots.map { lot ->
                LotItem(userId, lot, format)
            })
        }

    }

}
