/*
 * Middleware registry typed to AuthState, inheriting registration and teardown unchanged.
 */
package app.ticket.middleware.registry

import app.state.AuthState

class TicketMiddlewareRegistry : MiddlewareRegistry<AuthState>()
