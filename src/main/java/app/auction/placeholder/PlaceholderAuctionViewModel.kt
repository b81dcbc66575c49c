package app.auction.placeholder

import app.mobile.core.base.BaseViewModel
import app.mobile.core.state.AppState

/**
 * View model that is created without a backing store.
 */
class PlaceholderAuctionViewModel protected constructor() : BaseViewModel<AppState>(null)
