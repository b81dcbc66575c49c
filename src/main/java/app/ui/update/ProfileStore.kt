/*
 * Dispatches navigation to the home screen through the shared store, unlocking the menu and using
 * fast fade animations. AppUpdateFragment calls goHome when the update is skipped.
 */
package app.ui.update

import app.base.ui.BaseViewModel
import app.state.AppState
import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.store.MainStore

class ProfileStore(store: MainStore) : BaseViewModel<AppState>(store) {

    fun goHome() {
        store.dispatch(NavigationAction.Home().apply {
            lockMenu = MenuLock.UNLOCK
            outAnimation = com.rendarel.android.geneticssale.R.anim.fast_fade_out
            inAnimation = com.rendarel.android.geneticssale.R.anim.fast_fade_in
        })
    }
}
