/*
 * Derives profile, user, shipping address and address-update status LiveData from the main store,
 * and dispatches actions to initialize the profile state, update the shipping address and
 * invalidate the update status.
 */
package app.ui.profile

import androidx.lifecycle.LiveData
import app.common.util.map
import app.common.util.nonNull
import app.state.AppState
import app.state2.ProfileState
import app.base.ui.BaseViewModel
import com.rendarel.android.data.models.local.User
import com.rendarel.android.redux.actions.ProfileAction
import com.rendarel.android.redux.store.MainStore

class ProfileViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

  val profileState: LiveData<ProfileState> = getLiveData().nonNull().map { it.profileState }

  val user: LiveData<User?> = profileState.nonNull().map { it.user }

  /**
   * Turns a missing shipping address, or a null user that reaches the lambda, into an empty
   * string.
   */
  val shippingAddress: LiveData<String?> =
    user.nonNull().map { it?.shippingAddress ?: "" }

  val updateStatus: LiveData<ProfileState.AddressUpdateStatus> =
    profileState.nonNull().map { it.updateUserAddressStatus }

  fun initializeState() = store.dispatch(ProfileAction.InitializeState.Start)

  fun updateShippingAddress(address: String) {
    store.dispatch(ProfileAction.Update.ShippingAddress.Start(address))
  }

  fun invalidateUpdateStatus() {
    store.dispatch(ProfileAction.InvalidateUpdateStatus.ShippingAddress)
  }
}
