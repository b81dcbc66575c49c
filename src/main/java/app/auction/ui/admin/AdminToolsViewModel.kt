/*
 * Backs the admin sheets by turning store state into observable check-in and category streams,
 * keeping a list of picked photos, and dispatching navigation and donation messages to the store.
 * State flows from getLiveData through StateSelector into the derived streams. Photos are appended
 * in place and reposted, then copied when a donation is confirmed.
 */
package app.auction.ui.admin

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.ui.BaseViewModel
import app.auction.ui.photos.model.AuctionItemPhoto
import app.common.util.filterNotNull
import app.state.AppState
import app.state2.CategoryItem
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.actions.ServiceMessageAction
import com.rendarel.android.redux.states.MainState
import com.rendarel.android.redux.store.MainStore
import app.common.util.distinctLiveData as distinctUntilChanged
import app.common.util.map
import app.common.util.mapNullable

class AdminToolsViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

    private val photosLiveData = MutableLiveData<ArrayList<AuctionItemPhoto>>()

    private val stateLiveData = getLiveData().distinctUntilChanged().map(StateSelector)

    /**
     * CheckinAgentSelector yields null when mainState, auction or bidder is absent, and that
     * nullable result then passes through filterNotNull.
     */
    private val checkinAgentLiveData = stateLiveData.mapNullable(CheckinAgentSelector).filterNotNull()

    private val guestsLiveData = stateLiveData.distinctUntilChanged().map(GuestsSelector).filterNotNull()

    /**
     * Seeds an empty list so that addPhotos finds a list to append to and observers start with no
     * photos.
     */
    init {
        photosLiveData.value = arrayListOf()
    }

    val photos: LiveData<out List<AuctionItemPhoto>>
        get() = photosLiveData

    val guests
        get() = guestsLiveData

    val checkinAgent
        get() = checkinAgentLiveData

    /**
     * Appends to the list instance already held and posts that same instance. postValue may be
     * called off the main thread, and observers receive the update later on the main thread.
     */
    fun addPhotos(newPhotos: List<Uri>) {
        val photos = photosLiveData.value
        newPhotos.forEach {
            photos?.add(AuctionItemPhoto(it))
        }
        photosLiveData.postValue(photos)
    }

    fun openAddItemFill() {
        store.dispatch(NavigationAction.AddItemFill())
    }

    fun openAddItemMain() {
        store.dispatch(NavigationAction.AddItemMain())
    }

    fun openCheckInGuests() {
        store.dispatch(NavigationAction.CheckInGuests())
    }

    fun openDonorInfo() {
        store.dispatch(NavigationAction.DonorInfo())
    }

    fun confirmDonation(firstName: String, lastName: String, phone: String, email: String, countryCode: Int) {
        // toList copies the list so the dispatched message does not share the list that addPhotos
        // keeps changing; a null value becomes an empty list.
        val photos = photosLiveData.value?.toList() ?: emptyList()
        store.dispatch(ServiceMessageAction.Message.ConfirmDonation(firstName, lastName, phone, email, countryCode, photos))
    }

    object StateSelector : (AppState) -> MainState {
        override fun invoke(state: AppState): MainState {
            return state.mainState
        }
    }

    object CheckinAgentSelector : (MainState?) -> kotlin.Boolean? {
        override fun invoke(state: MainState?): kotlin.Boolean? {
            return state?.auction?.bidder?.isCheckinAgent
        }
    }

    object GuestsSelector : (MainState) -> List<CategoryItem> {
        override fun invoke(state: MainState): List<CategoryItem> {
            return state.actualCategories
        }
    }
}
