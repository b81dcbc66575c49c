/*
 * Keeps the selected menu item in step with navigation actions. For each of the eight menu
 * destinations it sends a screen name to AnalyticsTracker and then copies menuState with that
 * destination's menu item id. Any other NavigationAction sets selectedMenuId to 0. The analytics
 * call happens inside the reducer, so it fires each time a matching action is reduced.
 */
package app.redux.reducers

import app.state.AppState
import app.util.AnalyticsTracker
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.NavigationAction
import redux.core.TypedReducer

/**
 * Navigation reducer.
 * Updates the menu selected item when navigation actions are dispatched.
 */
val navigationReducer = TypedReducer<AppState, NavigationAction>(true, NavigationAction::class) { state, action ->
    when (action) {
        is NavigationAction.Home -> {
            // Home selects the close menu item, not a home item, and is tracked under the close
            // screen name.
            AnalyticsTracker.sendScreen("MENU.CLOSE")
            state.copy(menuState = state.menuState.copy(selectedMenuId = R.id.menuItemClose))
        }
        is NavigationAction.Profile -> {
            AnalyticsTracker.sendScreen("MENU.PROFILE")
            state.copy(menuState = state.menuState.copy(selectedMenuId = R.id.menuItemProfile))
        }
        is NavigationAction.Alerts -> {
            AnalyticsTracker.sendScreen("MENU.ALERTS")
            state.copy(menuState = state.menuState.copy(selectedMenuId = R.id.menuItemAlerts))
        }
        is NavigationAction.Help -> {
            AnalyticsTracker.sendScreen("MENU.HELP")
            state.copy(menuState = state.menuState.copy(selectedMenuId = R.id.menuItemHelp))
        }
        is NavigationAction.Invoices -> {
            AnalyticsTracker.sendScreen("MENU.INVOICES")
            state.copy(menuState = state.menuState.copy(selectedMenuId = R.id.menuItemInvoices))
        }
        is NavigationAction.BradeTia -> {
            // The analytics name for this entry differs from the action and menu item names.
            AnalyticsTracker.sendScreen("MENU.RECURRING")
            state.copy(menuState = state.menuState.copy(selectedMenuId = R.id.menuItemBradeTia))
        }
        is NavigationAction.Auctions -> {
            AnalyticsTracker.sendScreen("MENU.AUCTIONS")
            state.copy(menuState = state.menuState.copy(selectedMenuId = R.id.menuItemAuctions))
        }
        is NavigationAction.About -> {
            AnalyticsTracker.sendScreen("MENU.ABOUT")
            state.copy(menuState = state.menuState.copy(selectedMenuId = R.id.menuItemAbout))
        }
        // Any other navigation action clears the menu selection
        else -> state.copy(menuState = state.menuState.copy(selectedMenuId = 0))
    }
}
