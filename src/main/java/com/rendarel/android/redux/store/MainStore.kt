/*
 * Builds the app store from the root reducer, a default AppState and the given middlewares, with
 * debug off.
 */
package com.rendarel.android.redux.store

import app.state.AppState
import app.redux.reducers.RootReducer
import app.store2.Store

class MainStore(middlewares: List<(Store<AppState>, Any, (Any) -> Unit) -> Unit>)
    : Store<AppState>(RootReducer.reducer, AppState.createDefault(), middlewares, debug = false)
