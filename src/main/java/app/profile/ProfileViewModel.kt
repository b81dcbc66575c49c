/*
 * Backs the profile screen from the shared store. User and credit-card LiveData are derived from
 * AppState, and field edits are kept as submit candidates in store state through dispatched
 * actions. submitProfile validates those candidates, fills the missing fields from the current
 * user and dispatches the update. Validation failures are reported through the events LiveData and
 * by asking the registered fragment to show its first tab. The fragment, the countries and the
 * events live in the companion object, so every instance shares them.
 */
package app.profile

import android.util.Patterns
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import app.base.ui.BaseViewModel
import app.state.AppState
import app.state2.ProfileState
import app.common.util.ChatListUtils
import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.data.models.local.User
import com.rendarel.android.data.network.api_services.UserApi.UserParam
import com.rendarel.android.geneticssale.R
import com.rendarel.android.objects.CountriesCollection
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.actions.ProfileAction
import com.rendarel.android.redux.actions.UserAction
import com.rendarel.android.redux.store.MainStore
import com.rendarel.android.screens.activities.add_cc.AddCreditCardActivity
import androidx.lifecycle.MutableLiveData
import app.common.util.LiveDataTransforms

class ProfileViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

    companion object {

        /**
         * Set by setFragment. While it is null, showFirstTab does nothing.
         */
        private var fragment: ProfileFragment? = null

        /**
         * Read only by the phone check in submitProfile and set through setCountries.
         */
        private var countries: CountriesCollection? = null

        /**
         * Because this is held in the companion, an event posted by any instance reaches observers
         * of every instance.
         */
        private var events = MutableLiveData<ProfileEvent>()
    }

    fun getEvents(): LiveData<ProfileEvent> {
        return events
    }

    /**
     * The value is kept in store state, not here, so getUserParams reads it back from
     * currentState().
     */
    fun updateCandidate(param: UserParam, value: String) {
        store().dispatch(ProfileAction.UserChangedProperty.AddOrUpdateCandidateForSubmit(param, value))
    }

    /**
     * The chain runs AppState, then profileState, then user or cards, with
     * LiveDataTransforms.distinctUntilChanged applied before each map. The selector objects at the
     * end of the class only pick out a field.
     */
    private val profileState: LiveData<ProfileState> =
        LiveDataTransforms.map(LiveDataTransforms.distinctUntilChanged(stateLiveData()), ProfileStateSelector)

    private val userData: LiveData<User> =
        LiveDataTransforms.map(LiveDataTransforms.distinctUntilChanged(profileState), UserSelector)

    private val creditCardsData: LiveData<List<CreditCard>> =
        LiveDataTransforms.map(LiveDataTransforms.distinctUntilChanged(profileState), CreditCardsSelector)

    /**
     * Each call reads the store's current state, so submitProfile always sees the latest edits.
     */
    fun getUserParams(): Map<UserParam, String> {
        return currentState().profileState.submitCandidates
    }


    /**
     * Returns a default User while userData holds no value yet.
     */
    fun getUser(): User {
        return userData.value ?: User()
    }

    /**
     * Posts null so that, once observers have handled an event, a later delivery carries no event.
     */
    fun clearEvent() {
        events.postValue(null)
    }

    fun getUserLiveData(): LiveData<User> {
        return userData
    }

    fun getCreditCards(): LiveData<List<CreditCard>> {
        return creditCardsData
    }

    fun deleteCard(card: CreditCard) {
        store().dispatch(ProfileAction.Delete.CreditCard.Start(card))
    }

    fun logout() {
        store().dispatch(UserAction.Logout)
    }

    fun addCreditCard() {
        store().dispatch(NavigationAction.AddCreditCard(AddCreditCardActivity.Style.FULL_SCREEN))
    }


    fun removeCandidate(param: UserParam) {
        store().dispatch(ProfileAction.UserChangedProperty.RemoveCandidateForSubmit(param))
    }

    fun showFirstTab() {
        fragment?.resetTab()
    }

    fun setCountries(countries: CountriesCollection?) {
        ProfileViewModel.countries = countries
    }

    fun setFragment(fragment: ProfileFragment?) {
        ProfileViewModel.fragment = fragment
    }


    fun submitProfile() {
        val eventPoster = { event: ProfileEvent ->
            events.postValue(event)
        }

        // Only fields present in the candidate map are checked, so an unedited email or phone
        // passes. Each failure that posts an event also switches to the first tab first.
        fun isValid(): Boolean {
            val email = getUserParams()[UserParam.EMAIL]
            if (email != null) {
                if (email.isEmpty()) {
                    showFirstTab()
                    eventPoster(ProfileEvent.ShowEmailError(R.string.invalid_email))
                    return false
                }
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    showFirstTab()
                    eventPoster(ProfileEvent.ShowEmailError(R.string.invalid_email))
                    return false
                }
            }
            val phone = getUserParams()[UserParam.CELL_PHONE]
            if (phone != null) {
                val collection = countries
                if (collection != null) {
                    // A pending country-code edit wins over the saved user's code. If both are
                    // null, the lookup gets "".
                    val countryCode = getUserParams()[UserParam.COUNTRY_CODE] ?: getUser().countryCode
                    val country = ChatListUtils.findCountryByCode(collection, countryCode ?: "")
                    if (country != null) {
                        // phone code without its first character, followed by the trimmed number
                        val fullPhone = country.phoneCode.substring(1) + phone.trim()
                        if (phone.isEmpty()) {
                            showFirstTab()
                            eventPoster(ProfileEvent.ShowPhoneError(R.string.invalid_phone))
                            return false
                        }
                        // Example: phoneCode "+7" and phone " 9001234567 " give "7" + "9001234567"
                        // = "79001234567", which is 11 characters and is accepted if it matches
                        // Patterns.PHONE. A combined length over 13 is rejected.
                        if (fullPhone.length <= 13 && Patterns.PHONE.matcher(fullPhone).matches()) {
                            return true
                        }
                        showFirstTab()
                        eventPoster(ProfileEvent.ShowPhoneError(R.string.invalid_phone))
                    }
                }
                // Reached when a phone candidate is present but was not accepted above. If
                // countries is null or no country matches, no event is posted.
                return false
            }
            return true
        }

        // With no candidates nothing is dispatched, and validation runs only when there is at
        // least one edit.
        if (getUserParams().isEmpty() || !isValid()) return

        // The candidates are copied, so filling the gaps leaves the store's map untouched.
        // Example: if only EMAIL was edited, the email comes from the candidate and the other six
        // fields come from getUser(), with "" for any null.
        val candidates = getUserParams().toMutableMap()
        if (candidates[UserParam.FIRST_NAME] == null) {
            candidates[UserParam.FIRST_NAME] = getUser().firstName ?: ""
        }
        if (candidates[UserParam.LAST_NAME] == null) {
            candidates[UserParam.LAST_NAME] = getUser().lastName ?: ""
        }
        if (candidates[UserParam.EMAIL] == null) {
            candidates[UserParam.EMAIL] = getUser().email ?: ""
        }
        if (candidates[UserParam.CELL_PHONE] == null) {
            candidates[UserParam.CELL_PHONE] = getUser().userCellPhone ?: ""
        }
        if (candidates[UserParam.USER_ALIAS] == null) {
            candidates[UserParam.USER_ALIAS] = getUser().alias ?: ""
        }
        if (candidates[UserParam.COUNTRY_CODE] == null) {
            candidates[UserParam.COUNTRY_CODE] = getUser().countryCode ?: ""
        }
        if (candidates[UserParam.SHIPPING_ADDRESS] == null) {
            candidates[UserParam.SHIPPING_ADDRESS] = getUser().shippingAddress ?: ""
        }
        store().dispatch(ProfileAction.Update.SubmitNewUserData.Start(candidates))
    }

    /**
     * messageRes is a string resource for the screen to show next to the failing field.
     */
    sealed class ProfileEvent {

        class ShowPhoneError(@StringRes val messageRes: Int) : ProfileEvent()
        class ShowEmailError(@StringRes val messageRes: Int) : ProfileEvent()
    }

    private object ProfileStateSelector : Function1<AppState, ProfileState> {
        override fun invoke(p1: AppState): ProfileState {
            return p1.profileState
        }
    }

    private object UserSelector : Function1<ProfileState, User> {
        override fun invoke(p1: ProfileState): User {
            return p1.user
        }
    }

    private object CreditCardsSelector : Function1<ProfileState, List<CreditCard>> {
        override fun invoke(p1: ProfileState): List<CreditCard> {
            return p1.creditCards
        }
    }

}
