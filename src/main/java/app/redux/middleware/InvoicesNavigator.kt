/*
 * Dispatches a new NavigationAction.Invoices to outer's store, whether it is called as a function
 * or through navigate().
 */
package app.redux.middleware

import com.rendarel.android.redux.actions.NavigationAction

class InvoicesNavigator(
    private val outer: DialogShowCoroutine,
) : () -> Unit {
    override fun invoke() = navigate()

    fun navigate() {
        outer.store.dispatch(NavigationAction.Invoices())
    }
}
