/*
 * Supplies help data and tutorial navigation by reading the shared store and dispatching actions
 * to it.
 */
package help

import androidx.lifecycle.LiveData
import app.base.ui.BaseViewModel
import app.state.AppState
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.Help
import com.rendarel.android.redux.actions.FilesActions
import com.rendarel.android.redux.actions.HelpAction
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.store.MainStore
import app.common.util.LiveDataTransforms


class HelpViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

    fun getHelps(): LiveData<List<Help>?> {
        // A load is started only when the help list is null or empty. Each call returns a newly
        // selected LiveData.
        if (store().state.help.isNullOrEmpty()) {
            store().dispatch(HelpAction.Load.Start)
        }
        return LiveDataTransforms.select(stateLiveData(), HelpsSelector)
    }


    fun getCurrentAuction(): Auction {
        // The state must hold an auction, or the !! throws.
        return currentState().mainState.auction!!
    }

    fun openTutorial() {

        // Any missing tutorial list is requested before navigating. Navigation is dispatched
        // either way.
        if (store().state.tutorialsState.isAnyTutorialListEmpty()) {
            store().dispatch(FilesActions.Tutorials.StartLoad)
        }

        store().dispatch(NavigationAction.Tutorial(true))
    }


    object HelpsSelector : Function1<AppState?, List<Help>?> {
        override fun invoke(p1: AppState?): List<Help>? {
            return p1?.help
        }
    }
}
