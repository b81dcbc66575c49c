/*
 * Exposes the prepared event page URL from the shared store as LiveData and dispatches start
 * actions that prepare a donation or puzzle URL, or clear it.
 */
package app.ui.eventpage

import androidx.lifecycle.LiveData
import app.common.util.mapNullable
import app.state.AppState
import app.base.ui.BaseViewModel
import com.rendarel.android.redux.actions.EventPageAction
import com.rendarel.android.redux.store.MainStore

class EventPageViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

  /**
   * A null state maps to a null URL.
   */
  fun getPreparedUrl():LiveData<String?> = getLiveData().mapNullable { it?.eventPageUrl }

  fun prepareDonationUrl(url: String) =
      store.dispatch(EventPageAction.PrepareDonationUrl.Start(url))

  fun preparePuzzleUrl(url: String, puzzleId: Int) =
      store.dispatch(EventPageAction.PreparePuzzleUrl.Start(url, puzzleId))

  fun clearPreparedUrl() = store.dispatch(EventPageAction.ClearPreparedUrl)
}
