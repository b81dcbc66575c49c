/*
 * Actions for preparing donation and puzzle URLs come in Start/Success pairs. Start carries the
 * auction GUID, plus a lot ID for puzzles, and Success carries a nullable URL. ClearPreparedUrl
 * carries nothing.
 */
package com.rendarel.android.redux.actions

sealed class EventPageAction {
    sealed class PrepareDonationUrl: EventPageAction() {
        data class Start(val auctionGuid: String): PrepareDonationUrl()
        data class Success(val url: String?): PrepareDonationUrl()
    }

    sealed class PreparePuzzleUrl: EventPageAction() {
        data class Start(val auctionGuid: String, val lotId: Int): PreparePuzzleUrl()
        data class Success(val url: String?): PreparePuzzleUrl()
    }

    object ClearPreparedUrl: EventPageAction()
}
