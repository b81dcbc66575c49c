/*
 * Exposes the terms part of the app state as LiveData: termsState maps each AppState from
 * liveState to its termsState, and text maps that on to termsString and passes it through
 * LiveDataUtils.distinct.
 */
package app.client.main.screens.about

import androidx.lifecycle.LiveData
import app.base.ui.BaseViewModel
import app.common.util.LiveDataUtils
import app.state.AppState
import app.state2.TermsState
import com.rendarel.android.redux.store.MainStore

class AboutViewModel (store: MainStore) : BaseViewModel<AppState>(store) {

    val termsState: LiveData<TermsState> = LiveDataUtils.map(liveState) { appState: AppState -> appState.termsState }
    val text: LiveData<CharSequence> =
        LiveDataUtils.distinct(LiveDataUtils.map(termsState) { termsState: TermsState -> termsState.termsString })

}
