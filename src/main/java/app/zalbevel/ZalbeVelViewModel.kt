/*
 * Turns screen requests into actions dispatched to the shared store, and exposes the ZalbeVelState
 * part of AppState as LiveData. Asking for that LiveData first dispatches a download start, so
 * each screen subscription also starts a download.
 */
package app.zalbevel

import androidx.lifecycle.LiveData

import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.actions.BradeTiaAction
import com.rendarel.android.redux.store.MainStore

import app.base.ui.BaseViewModel
import app.state.AppState
import app.state2.ZalbeVelState
import app.common.util.distinctLiveData as distinct
import app.common.util.map

class ZalbeVelViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

    fun downloadAll() {
        store().dispatch(BradeTiaAction.DownloadAll.Start)
    }

    /**
     * Keyed by bidder number, unlike the navigation methods below, which take an id.
     */
    fun pauseDonations(bidderNumber: Long) {
        store().dispatch(BradeTiaAction.PauseDonations(bidderNumber))
    }

    fun activateDonations(bidderNumber: Long) {
        store().dispatch(BradeTiaAction.ActivateDonations(bidderNumber))
    }

    fun getZalbeVel(): LiveData<ZalbeVelState> {
        // This runs on every call, even when an earlier LiveData is still observed.
        downloadAll()
        return stateLiveData().distinct().map { appState: AppState -> appState.zalbeVelState }
    }

    fun openDonationDetail(id: Long) {
        store().dispatch(NavigationAction.BradeTiaDetail(id))
    }

    fun openEditDonation(id: Long) {
        store().dispatch(NavigationAction.EditBradeTia(id))
    }

}
