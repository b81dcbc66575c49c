/*
 * Holds an immutable snapshot of profile data: the user, saved cards, pending field edits keyed by
 * API parameter, and separate trackers for user updates, address updates and initial loading. Each
 * tracker moves from idle through loading to success or a failure with a message; only a
 * successful user update carries the new user.
 */
package app.state2

import app.util.SessionPrefs
import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.data.models.local.User
import com.rendarel.android.data.network.api_services.UserApi

/**
 * The user default is read from SessionPrefs on each construction that omits it, while copy()
 * passes the current user along.
 */
data class ProfileState(
    val user: User = User.from(SessionPrefs.getUser()),
    val creditCards: List<CreditCard> = emptyList(),
    val submitCandidates: Map<UserApi.UserParam, String> = emptyMap(),
    val updateUserStatus: UserUpdateStatus = UserUpdateStatus.Idle,
    val updateUserAddressStatus: AddressUpdateStatus = AddressUpdateStatus.Idle,
    val profileInitializationStatus: ProfileInitializationStatus = ProfileInitializationStatus.Idle,
) {
    sealed class UserUpdateStatus {
        object Idle: UserUpdateStatus()
        object Loading: UserUpdateStatus()
        class Success(val user: User): UserUpdateStatus()
        class Failure(val errorMessage: String): UserUpdateStatus()
    }

    sealed class AddressUpdateStatus {
        object Idle : AddressUpdateStatus()
        object Success : AddressUpdateStatus()

        object Loading : AddressUpdateStatus()
        class Failure(val errorMessage: String): AddressUpdateStatus()
    }

    sealed class ProfileInitializationStatus {
        object Idle: ProfileInitializationStatus()
        object Loading: ProfileInitializationStatus()
        object Success : ProfileInitializationStatus()
        class Failure(val errorMessage: String): ProfileInitializationStatus()
    }
}
