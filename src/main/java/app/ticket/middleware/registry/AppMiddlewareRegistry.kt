/*
 * Middleware registry typed to AppState, inheriting registration and teardown unchanged.
 */
package app.ticket.middleware.registry

import app.state.AppState

class AppMiddlewareRegistry : MiddlewareRegistry<AppState>()
