package app.ui.auction

import androidx.lifecycle.LiveData
import app.base.ui.BaseViewModel
import app.state.AppState
import app.state2.UnassignUserState
import com.rendarel.android.data.AuctionsRepository
import com.rendarel.android.redux.actions.UnAssignUseAction
import com.rendarel.android.redux.store.MainStore
import g.r.a.c

class UnassignUserViewModel(
	private val repository : AuctionsRepository,
	store : MainStore)
: BaseViewModel<AppState>(store) {
	private val stateData : LiveData<UnassignUserState?> = c.d(getLiveData()) { it?.unassignUserState }
	val auctionData = c.d(stateData) { it?.auction }
	/**
	 * True whenever the app state has no unassign state, including when the app state itself is
	 * null.
	 */
	val pendingStateData = c.c(getLiveData()) { it?.unassignUserState == null }
	val messageData = c.d(stateData) { it?.errorMessage }
	/**
	 * Null while there is no unassign state.
	 */
	val enabledData = c.d(stateData) { it?.inProgress }

	/**
	 * Nothing is returned; progress and errors reach the UI through the derived LiveData above.
	 */
	fun unassignUse(auctionId: Int) {
		store.dispatch(UnAssignUseAction.Start(auctionId))
	}
}
