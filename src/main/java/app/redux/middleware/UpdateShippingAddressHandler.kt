/*
 * Changes the shipping address by resending the whole set of editable profile fields along with
 * it. The Start action is forwarded down the chain first. Then, in the middleware's scope,
 * progress is shown and a parameter map is built from the stored user plus the new address. That
 * map is sent through updateUser, and Success or Failed is dispatched before progress is turned
 * off.
 */
package app.redux.middleware

import app.common.util.ResourceUtils
import app.state.AppState
import com.rendarel.android.data.network.api_services.UserApi.UserParam
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.ProfileAction
import kotlinx.coroutines.launch
import app.store2.Store

class UpdateShippingAddressHandler(private val middleware: ProfileMiddleware) :
    (Store<AppState>, ProfileAction.Update.ShippingAddress.Start, (Any) -> Unit) -> Unit {
    override fun invoke(
        store: Store<AppState>,
        action: ProfileAction.Update.ShippingAddress.Start,
        chain: (Any) -> Unit
    ) {
        runUpdateShipping(store, action, chain)
    }
    private fun runUpdateShipping(
        store: Store<AppState>,
        action: ProfileAction.Update.ShippingAddress.Start,
        chain: (Any) -> Unit
    ) {
        chain(action)
        middleware.launch {
            store.dispatch(MainAction.Progress(true))
            // The user is read from state when the coroutine runs, not when the action was
            // created.
            val user = store.state.profileState.user
            // Resend the current profile fields together with the new shipping address
            val map = HashMap<UserParam, String>()
            map[UserParam.SHIPPING_ADDRESS] = action.address
            // Null fields are sent as empty strings rather than left out, so the map always has
            // all seven keys. For example, a user with no alias sends USER_ALIAS as "".
            map[UserParam.FIRST_NAME] = user.firstName?:""
            map[UserParam.LAST_NAME] = user.lastName?:""
            map[UserParam.EMAIL] = user.email?:""
            map[UserParam.CELL_PHONE] = user.userCellPhone?:""
            map[UserParam.USER_ALIAS] = user.alias?:""
            map[UserParam.COUNTRY_CODE] = user.countryCode?:""
            middleware.updateUser(map).withResult({
                userData ->
                store.dispatch(ProfileAction.Update.ShippingAddress.Success(userData))
            }, {
                // The error goes to the shared handleError first. Failed then carries its message,
                // or the unknown-error string when the message is null.
                middleware.handleError(store, it, action)
                store.dispatch(ProfileAction.Update.ShippingAddress.Failed(it.message ?: ResourceUtils.getString(R.string.unknown_error)))
            })
            store.dispatch(MainAction.Progress(false))
        }
    }
}
