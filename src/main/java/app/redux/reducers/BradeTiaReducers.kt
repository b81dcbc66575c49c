/*
 * Turns donation download and status-update actions into new AppState values, replacing only
 * zalbeVelState. Each TypedReducer value binds an action class to one of the private reducer
 * objects below. DownloadAll sets the loading flag on Start, rebuilds both lists from the
 * downloaded items on Success, and marks failure on Error. Update hands a single item's status
 * change to the state's own updateItemStatus. Each reducer builds copies and never edits the
 * incoming state in place.
 */
package app.redux.reducers

import app.state.AppState
import app.state2.ZalbeVelState
import com.rendarel.android.data.models.local.BradeTiaItem
import com.rendarel.android.redux.actions.BradeTiaAction
import redux.core.TypedReducer

val downloadAllReducer = TypedReducer<AppState, BradeTiaAction.DownloadAll>(true, BradeTiaAction.DownloadAll::class, DownloadAllReducer)
val recurringUpdateReducer = TypedReducer<AppState, BradeTiaAction.Update>(true, BradeTiaAction.Update::class, RecurringUpdateReducer)

// Active donations go to the first list, paused and completed ones to the second; other statuses are left out.
private fun splitDonations(donations: List<BradeTiaItem>): ZalbeVelState {
    val active = mutableListOf<BradeTiaItem>()
    val inactive = mutableListOf<BradeTiaItem>()
    for (it in donations) {
        when (it.status) {
            BradeTiaItem.Status.ACTIVE -> active.add(it)
            BradeTiaItem.Status.PAUSED, BradeTiaItem.Status.COMPLETED -> inactive.add(it)
            else -> {}
        }
    }

    // A successful download replaces both lists outright, so items from an earlier download are
    // not merged in.
    return ZalbeVelState(active, inactive, ZalbeVelState.LoadingState.LOADING_SUCCESS)
}

private object DownloadAllReducer : (AppState, BradeTiaAction.DownloadAll) -> AppState {
    override fun invoke(state: AppState, action: BradeTiaAction.DownloadAll): AppState {
        val donations = when (action) {
            is BradeTiaAction.DownloadAll.Start -> {
                // Start keeps whatever lists are already held and changes only the loading flag.
                state.zalbeVelState.copy(loadingState = ZalbeVelState.LoadingState.LOADING)
            }
            is BradeTiaAction.DownloadAll.Success -> {
                splitDonations(action.donations)
            }
            is BradeTiaAction.DownloadAll.Error -> {
                // An error also keeps the existing lists, so items loaded earlier remain in state
                // next to the failed flag.
                state.zalbeVelState.copy(loadingState = ZalbeVelState.LoadingState.LOADING_FAILED)
            }
        }

        return state.copy(zalbeVelState = donations)
    }
}

private object RecurringUpdateReducer : (AppState, BradeTiaAction.Update) -> AppState {
    override fun invoke(state: AppState, action: BradeTiaAction.Update): AppState {
        // As an expression, this when must be exhaustive, so DonationStatus is the only Update
        // case the compiler accepts without an else branch.
        val newState = when (action) {
            is BradeTiaAction.Update.DonationStatus -> {
                state.zalbeVelState.updateItemStatus(action.id, action.status)
            }
        }

        return state.copy(zalbeVelState = newState)
    }
}
