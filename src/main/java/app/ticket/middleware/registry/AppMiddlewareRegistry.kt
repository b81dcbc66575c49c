package app.ticket.middleware.registry

import app.redux.AppState

class AppMiddlewareRegistry : MiddlewareRegistry<AppState>()
