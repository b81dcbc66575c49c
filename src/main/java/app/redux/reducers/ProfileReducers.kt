/*
 * Bundles five typed reducers for profile actions into one reducer through combineReducers. The
 * actions cover profile initialization, user and shipping-address updates, adding and deleting
 * credit cards, edits held for a later submit, and resetting the address update status. Each
 * handler copies profileState and puts the copy into a new AppState. Several handlers also write
 * to SessionPrefs: a successful initialization or update saves the user, and a card deletion
 * updates the has-card flag. Initialization Start reads the stored user from SessionPrefs, so the
 * cached user is in state while loading runs.
 */
package app.redux.reducers

import app.state.AppState
import app.state2.ProfileState
import app.util.SessionPrefs
import com.rendarel.android.data.models.local.User
import com.rendarel.android.redux.actions.ProfileAction
import app.store2.combineReducers
import redux.core.TypedReducer

object ProfileReducers {

private val initializeReducer = TypedReducer<AppState, ProfileAction.InitializeState>(true, ProfileAction.InitializeState::class, InitializeReducer)
private val profileUpdateReducer = TypedReducer<AppState, ProfileAction.Update>(true, ProfileAction.Update::class, ProfileUpdateReducer)
private val creditCardDeleteReducer = TypedReducer<AppState, ProfileAction.Delete.CreditCard.Success>(true, ProfileAction.Delete.CreditCard.Success::class, CreditCardDeleteReducer)
private val userPropertyReducer = TypedReducer<AppState, ProfileAction.UserChangedProperty>(true, ProfileAction.UserChangedProperty::class, UserPropertyReducer)
private val updateStatusReducer = TypedReducer<AppState, ProfileAction.InvalidateUpdateStatus>(true, ProfileAction.InvalidateUpdateStatus::class, UpdateStatusReducer)

/**
 * reduce folds from the left, giving
 * combineReducers(combineReducers(combineReducers(combineReducers(a, b), c), d), e). It would
 * throw on an empty array, but this array always holds five entries.
 */
val reducer: (AppState, Any) -> AppState = arrayOf(initializeReducer,
        profileUpdateReducer,
        creditCardDeleteReducer,
        userPropertyReducer,
        updateStatusReducer).reduce(::combineReducers)

private object UserPropertyReducer : (AppState, ProfileAction.UserChangedProperty) -> AppState {
    override fun invoke(state: AppState, action: ProfileAction.UserChangedProperty): AppState {
        val candidatesMap = state.profileState.submitCandidates

        val profileState = when (action) {
            is ProfileAction.UserChangedProperty.AddOrUpdateCandidateForSubmit -> {
                // The map is copied before it is changed, so the previous state's map stays as it
                // was. Putting a property that is already present overwrites its earlier value.
                val new = candidatesMap.toMutableMap()
                new[action.property] = action.value

                state.profileState.copy(submitCandidates = new)
            }
            is ProfileAction.UserChangedProperty.RemoveCandidateForSubmit -> {
                val new = candidatesMap.toMutableMap()
                // Removing a property that is not in the map leaves the copy equal to the
                // original.
                new.remove(action.property)

                state.profileState.copy(submitCandidates = new)
            }
            is ProfileAction.UserChangedProperty.RemoveAllCandidates -> {
                // This clears every pending candidate at once, for example after they have all
                // been submitted or dropped.
                state.profileState.copy(submitCandidates = emptyMap())
            }
        }

        return state.copy(profileState = profileState)
    }
}

private object CreditCardDeleteReducer : (AppState, ProfileAction.Delete.CreditCard.Success) -> AppState {
    override fun invoke(state: AppState, action: ProfileAction.Delete.CreditCard.Success): AppState {
        // Cards are matched by id, not by object equality. If no card has that id, the list keeps
        // the same contents.
        val newCards = state.profileState.creditCards.filter { it.id != action.creditCard.id }
        val profileState = state.profileState.copy(creditCards = newCards)

        // The flag is taken from the filtered list. Deleting one of two cards leaves it true, and
        // deleting the only card sets it to false.
        SessionPrefs.setHasCreditCard(newCards.isNotEmpty())

        return state.copy(profileState = profileState)
    }
}

private object UpdateStatusReducer : (AppState, ProfileAction.InvalidateUpdateStatus) -> AppState {
    override fun invoke(state: AppState, action: ProfileAction.InvalidateUpdateStatus): AppState {
        val profileState = when (action) {
            is ProfileAction.InvalidateUpdateStatus.ShippingAddress -> {
                // A finished Success or Failure result goes back to Idle, leaving the address
                // status ready for the next update.
                state.profileState.copy(updateUserAddressStatus = ProfileState.AddressUpdateStatus.Idle)
            }
        }

        return state.copy(profileState = profileState)
    }
}

private object ProfileUpdateReducer : (AppState, ProfileAction.Update) -> AppState {

    override fun invoke(state: AppState, action: ProfileAction.Update): AppState {
        val ccList = state.profileState.creditCards
        val profileState = when (action) {
            is ProfileAction.Update.SubmitNewUserData.Start -> {
                state.profileState.copy(updateUserStatus = ProfileState.UserUpdateStatus.Loading)
            }
            is ProfileAction.Update.SubmitNewUserData.Success -> {
                SessionPrefs.saveUser(action.user.toNetworkUser())

                // A null card list on the returned user becomes an empty list, and that list
                // replaces the cards currently held.
                state.profileState.copy(user = action.user,
                                        creditCards = action.user.creditCards ?: emptyList(),
                                        updateUserStatus = ProfileState.UserUpdateStatus.Success(action.user))
            }
            is ProfileAction.Update.SubmitNewUserData.Failed -> {
                state.profileState.copy(updateUserStatus = ProfileState.UserUpdateStatus.Failure(action.msg))
            }
            is ProfileAction.Update.ShippingAddress.Start -> {
                state.profileState.copy(updateUserAddressStatus = ProfileState.AddressUpdateStatus.Loading)
            }
            is ProfileAction.Update.ShippingAddress.Success -> {
                SessionPrefs.saveUser(action.user.toNetworkUser())

                // An address update replaces the user but leaves creditCards untouched, unlike a
                // full user update.
                state.profileState.copy(user = action.user, updateUserAddressStatus = ProfileState.AddressUpdateStatus.Success)
            }
            is ProfileAction.Update.ShippingAddress.Failed -> {
                state.profileState.copy(updateUserAddressStatus = ProfileState.AddressUpdateStatus.Failure(action.msg))
            }
            is ProfileAction.Update.AddCreditCardToState -> {
                // The card is appended without any check for an existing id, so adding the same
                // card twice gives two entries.
                val newList = ccList.toMutableList()
                newList.add(action.creditCard)

                state.profileState.copy(creditCards = newList)
            }
        }

        return state.copy(profileState = profileState)
    }

}

private object InitializeReducer : (AppState, ProfileAction.InitializeState) -> AppState {

    override fun invoke(state: AppState, action: ProfileAction.InitializeState): AppState {
        val profileState = when (action) {
            is ProfileAction.InitializeState.Start -> {
                // The user shown during loading comes from SessionPrefs through User.from, before
                // the network result arrives.
                state.profileState.copy(user = User.from(SessionPrefs.getUser()),
                                        profileInitializationStatus = ProfileState.ProfileInitializationStatus.Loading)
            }
            is ProfileAction.InitializeState.Success -> {
                val user = action.user
                SessionPrefs.saveUser(user.toNetworkUser())

                state.profileState.copy(
                        user = user,
                        creditCards = user.creditCards ?: emptyList(),
                        profileInitializationStatus = ProfileState.ProfileInitializationStatus.Success)
            }
            is ProfileAction.InitializeState.Failed -> {
                // On failure the user set during Start stays in state, and only the status carries
                // the message.
                state.profileState.copy(profileInitializationStatus = ProfileState.ProfileInitializationStatus.Failure(
                        action.message))
            }
        }

        return state.copy(profileState = profileState)
    }

}
}
