package app.auction.placeholder

import app.base.ui.BaseViewModel
import app.state.AppState

/**
 * View model that is created without a backing store.
 */
class PlaceholderAuctionViewModel protected constructor() : BaseViewModel<AppState>(null)
