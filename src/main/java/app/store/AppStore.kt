/*
 * Fixes the store to the registration reducer and a default auth state; callers supply only the
 * middlewares.
 */
package app.store

import app.redux.reducers.RegistrationReducers
import app.state.AuthState
import app.store2.Store

class AppStore(middlewares: List<(Store<AuthState>, Any, (Any) -> Unit) -> Unit>) : Store<AuthState>(
      reducer = RegistrationReducers.reducer,
      state = AuthState.createDefault(),
      middlewares = middlewares)
