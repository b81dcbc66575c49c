package app.client.main.screens.about

import app.client.main.base.BaseViewModel
import app.client.main.state.AppState
import com.rendarel.android.redux.store.MainStore

class AboutStoreViewModel(store: MainStore) : BaseViewModel<AppState>(store)
