/*
 * Defines the closed set of actions for the intro flow: loading an auction from a URI, a
 * notification or an id, then reporting either an error or the loaded auction with its bids and
 * user. Further actions update the user, end the flow with two flags, or cancel it.
 */
package com.rendarel.android.redux.actions

import android.net.Uri
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.User

sealed class IntroAction {
    data class LoadFromUri(val uri: Uri?) : IntroAction()
    data class LoadFromNotification(val auctionId: Int) : IntroAction()
    data class Load(val auctionId: Int) : IntroAction()
    data class Error(val error: Throwable?) : IntroAction()
    data class Loaded(val auction: Auction, val bids: List<Bid>, val user: User) : IntroAction()
    data class UpdateUser(val user: User) : IntroAction()
    data class End(val isCompleted: Boolean, val buyTickets: Boolean) : IntroAction()
    object Cancel : IntroAction()

    /**
     * Notification actions nest under IntroAction, so a when over IntroAction can handle them as
     * one Notifications branch; their Error is a separate class from the outer one.
     */
    sealed class Notifications : IntroAction() {
        object Enable : Notifications()
        data class Error(val error: Throwable?) : Notifications()
        object Enabled : Notifications()
    }
}
