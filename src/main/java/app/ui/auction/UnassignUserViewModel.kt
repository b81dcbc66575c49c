/*
 * Exposes the unassign-user slice of the shared app state as LiveData for the view and starts
 * unassignment by dispatching an action to the store. The auction, message and enabled fields are
 * all derived from one mapped state stream.
 */
package app.ui.auction

import androidx.lifecycle.LiveData
import app.base.ui.BaseViewModel
import app.state.AppState
import app.state2.UnassignUserState
import com.rendarel.android.data.AuctionsRepository
import com.rendarel.android.redux.actions.UnAssignUseAction
import com.rendarel.android.redux.store.MainStore
import app.common.util.filter
import app.common.util.map

class UnassignUserViewModel(
	private val repository : AuctionsRepository,
	store : MainStore)
: BaseViewModel<AppState>(store) {
	/**
	 * Each derived field reads through stateData with null-safe access, so a null
	 * unassignUserState gives null auction, message and enabled values.
	 */
	private val stateData : LiveData<UnassignUserState?> = getLiveData().map { it?.unassignUserState }
	val auctionData = stateData.map { it?.auction }
	val pendingStateData = getLiveData().filter { it?.unassignUserState == null }
	val messageData = stateData.map { it?.errorMessage }
	val enabledData = stateData.map { it?.inProgress }

	/**
	 * This only dispatches the start action with the given id. It returns nothing and does no work
	 * itself.
	 */
	fun unassignUse(auctionId: Int) {
		store.dispatch(UnAssignUseAction.Start(auctionId))
	}
}
