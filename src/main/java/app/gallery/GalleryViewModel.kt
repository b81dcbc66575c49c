package app.gallery

import androidx.lifecycle.LiveData
import app.client.core.base.BaseViewModel
import app.client.core.base.MutableLiveValue
import app.client.core.state.AppState
import app.client.core.util.distinctUntilChanged
import app.client.core.util.switchMap
import com.rendarel.android.data.models.local.Image
import com.rendarel.android.redux.states.MainState
import com.rendarel.android.redux.store.MainStore
import g.r.a.c_2

class GalleryViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

    val page = MutableLiveValue<Int>()

    private val state: LiveData<MainState> =
            c_2.e(c_2.f(liveData())) { appState: AppState -> appState.mainState }

    val images: LiveData<List<Image>> = page
            .switchMap { lotId ->
                c_2.d(state) { mainState: MainState? ->
                    mainState?.lots?.get(lotId)?.images ?: emptyList()
                }
            }
            .distinctUntilChanged()

    fun selectPage(index: Int) {
        page.value = index
    }
}
