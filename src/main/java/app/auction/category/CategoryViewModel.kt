/*
 * Turns the store's app state into LiveData for CategoryFragment and turns lot clicks into store
 * actions. Setting selectedCategoryId switches to a lookup of that category in mainState. That
 * lookup in turn switches to the lots whose categoryId matches, and the user and auction come
 * straight from mainState.
 */
package app.auction.category

import androidx.lifecycle.LiveData
import app.base.ui.BaseViewModel
import app.base.ui.MutableLiveValue
import app.common.util.distinct
import app.common.util.requireValue
import app.common.util.switchMap
import app.state.AppState
import app.state2.CategoryItem
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.redux.actions.LotAction
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.store.MainStore
import app.common.util.mapNullable
import app.common.util.map
import app.common.util.nonNull

class CategoryViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

    private val mainState = getLiveData()
            .nonNull()
            .map { it.mainState }
            .distinct()

    /**
     * Gives the first entry in actualCategories with this id, or null when nothing matches or the
     * state or list is null.
     */
    private val categoryByIdLookup: (Int) -> LiveData<CategoryItem?> = { categoryId ->
        mainState.mapNullable { state ->
            state?.actualCategories?.firstOrNull { it.categoryId == categoryId }
        }
    }

    /**
     * Filters all values of the lots map by the category's id. Gives null when the state or lots
     * map is null.
     */
    private val lotsByCategoryLookup: (CategoryItem?) -> LiveData<List<Lot>?> = { category ->
        mainState.mapNullable { state -> state?.lots?.values?.filter { it.categoryId == category?.categoryId } }
    }

    val selectedCategoryId = MutableLiveValue<Int>()

    private val selectedCategory = selectedCategoryId
            .switchMap(categoryByIdLookup)

    /**
     * A null lot list becomes an empty list, so the fragment gets a list even when nothing
     * matches.
     */
    val lots = selectedCategory
            .switchMap(lotsByCategoryLookup)
            .mapNullable { it ?: emptyList() }
            .distinct()

    val user = mainState
            .mapNullable { it?.user }
            .distinct()

    val auction = mainState
            .mapNullable { it?.auction }
            .distinct()

    /**
     * Read straight from the current state; 0 when there is no auction.
     */
    val auctionId: Int
        get() = state.mainState.auction?.id ?: 0

    /**
     * selectedCategoryId must already hold a value, which CategoryFragment sets in onViewCreated.
     * The open action is dispatched before navigation.
     */
    fun onLotClicked(lot: Lot) {
        store.dispatch(
                LotAction.Open.FromCategory(
                        auctionId,
                        selectedCategoryId.requireValue(),
                        lot.id
                )
        )
        store.dispatch(NavigationAction.LotDetails)
    }
}
