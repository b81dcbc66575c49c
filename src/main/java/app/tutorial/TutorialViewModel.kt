/*
 * Exposes the tutorials part of the app store state as LiveData for the tutorial screen.
 */
package app.tutorial

import androidx.lifecycle.LiveData
import app.base.ui.BaseViewModel
import app.common.util.LiveDataUtils
import app.state.AppState
import app.state2.TutorialsState
import com.rendarel.android.redux.store.MainStore
import app.common.util.distinctUntilChanged
import app.common.util.map

class TutorialViewModel(appStore: MainStore) : BaseViewModel<AppState>(appStore) {
    /**
     * distinctUntilChanged is applied to the whole AppState before PageSelector projects out
     * tutorialsState.
     */
    val pageState: LiveData<TutorialsState> = LiveDataUtils.toLiveData(stateLiveData().distinctUntilChanged().map(PageSelector()))
    class PageSelector : Function1<AppState, TutorialsState> {
        override fun invoke(state: AppState): TutorialsState {
            return state.tutorialsState
        }
    }
}
