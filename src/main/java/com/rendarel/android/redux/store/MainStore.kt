package com.rendarel.android.redux.store

import app.shared.core.state.AppState
import app.redux.reducers.RootReducer
import app.store2.Store

class MainStore(middlewares: List<(Store<AppState>, Any, (Any) -> Unit) -> Unit>)
    : Store<AppState>(RootReducer.reducer, AppState.initialState(), middlewares, debug = false)
