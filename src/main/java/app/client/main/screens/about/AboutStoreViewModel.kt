/*
 * Passes the main store on to the shared BaseViewModel and adds nothing else.
 */
package app.client.main.screens.about

import app.base.ui.BaseViewModel
import app.state.AppState
import com.rendarel.android.redux.store.MainStore

class AboutStoreViewModel(store: MainStore) : BaseViewModel<AppState>(store)
