package app.tutorial

import androidx.lifecycle.LiveData
import app.base.BaseViewModel
import app.common.util.LiveDataUtils
import app.state.AppState
import app.state2.TutorialsState
import com.rendarel.android.redux.store.MainStore
import g.r.a.c_2

class TutorialViewModel(appStore: MainStore) : BaseViewModel<AppState>(appStore) {
    val pageState: LiveData<TutorialsState> = LiveDataUtils.toLiveData(c_2.e(c_2.f(stateLiveData), PageSelector()))
    class PageSelector : Function1<AppState, TutorialsState> {
        override fun invoke(state: AppState): TutorialsState {
            return state.tutorialsState
        }
    }
}
