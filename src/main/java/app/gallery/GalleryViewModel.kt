/*
 * Exposes the image list of the lot keyed by the current page value. Each new page value switches
 * images to a fresh mapping of the app state, so later state changes for that key also reach
 * observers. distinctUntilChanged drops repeated equal lists.
 */
package app.gallery

import androidx.lifecycle.LiveData
import app.base.ui.BaseViewModel
import app.base.ui.MutableLiveValue
import app.state.AppState
import app.common.util.distinctUntilChanged
import app.common.util.switchMap
import com.rendarel.android.data.models.local.Image
import com.rendarel.android.redux.states.MainState
import com.rendarel.android.redux.store.MainStore
import app.common.util.nonNull
import app.common.util.map
import app.common.util.mapNullable
import app.common.util.filter
import app.common.util.debounce

class GalleryViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

    val page = MutableLiveValue<Int>()

    private val stateLive: LiveData<MainState> =
            (getLiveData().nonNull()).map { appState: AppState -> appState.mainState }

    val images: LiveData<List<Image>> = page
            .switchMap { lotId ->
                stateLive.map { mainState: MainState? ->
                    mainState?.lots?.get(lotId)?.images ?: emptyList()
                }
            }
            .distinctUntilChanged()

    fun selectPage(index: Int) {
        page.value = index
    }
}
