/*
 * Shows the lots of one auction category as an Epoxy list. The factory stores the category id in
 * the fragment arguments, and onViewCreated reads it back. onViewCreated first routes lot clicks
 * to the view model and attaches the controller to the recycler view. It then observes lots, user
 * and auction together and rebuilds every LotItem on each update. Only after that does it push the
 * category id into the view model, which starts the view model's lookup of the category and its
 * lots.
 */
package app.auction.category

import android.os.Bundle
import android.view.View
import com.airbnb.epoxy.EpoxyRecyclerView
import com.rendarel.android.geneticssale.R
import com.rendarel.android.screens.auctiondetails.category.adapter.category.CategoryController
import app.attrs.ViewIds
import app.base.ui.BaseVmFragment as BaseFragment
import app.category.lots.item.LotItem
import app.common.util.CommonUtils
import app.common.util.LiveDataUtils
import app.common.util.ViewUtils

class CategoryFragment : BaseFragment<CategoryViewModel>(CategoryViewModel::class) {

    companion object Factory {
        /**
         * The "category_id" key must match the one read in onViewCreated, or the fragment falls
         * back to category 0.
         */
        fun newInstance(categoryId: Int): CategoryFragment {
            val fragment = CategoryFragment()
            val args = Bundle()
            CommonUtils.bundlePutInt(args, "category_id", categoryId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_category

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val lotsController = CategoryController()
        // Clicks go to the view model, which dispatches the open and navigation actions.
        lotsController.itemClickListener = { lot ->
            viewModel.onLotClicked(lot)
        }
        view.findViewById<EpoxyRecyclerView>(ViewIds.recyclerView)!!.run {
            setHasFixedSize(true)
            itemAnimator = ViewUtils.createNoReuseItemAnimator()
            setController(lotsController)
        }
        viewModel.run {
            observeLiveData(
                    LiveDataUtils.combine(
                            lots,
                            user,
                            auction)
            ) { (lots, user, auction) ->
                val currencyFormat = CommonUtils.createCurrencyFormat(auction!!.currencyCode ?: "USD")
                lotsController.setData(lots!!.map {
                    LotItem(
                            user!!.id,
                            it,
                            currencyFormat
                    )
                })
            }
        }
        // If the arguments or the key are missing, the id is 0. Setting the id here triggers the
        // chain of selectedCategory and then lots.
        val categoryId = arguments?.getInt("category_id", 0) ?: 0
        viewModel.selectedCategoryId.setValue(categoryId)
    }
}
