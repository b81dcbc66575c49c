/*
 * An alert as received from the server, which toLocal turns into the local Alert model.
 */
package com.rendarel.android.data.models.remote

import com.rendarel.android.data.models.AlertType
import com.rendarel.android.data.models.local.Alert

data class RemoteAlert(
    val id: Int,
    val name: String?,
    val status: String?,
    val priority: Int,
    val messageType: AlertType?,
    val dateInserted: String?,
    val itemId: Int,
    val auctionId: Int,
    val body: String?
) {
    /**
     * A missing messageType becomes AlertType.MAIL; every other field is passed through in the
     * same order.
     */
    fun toLocal() = Alert(id, name, status, priority, messageType ?: AlertType.MAIL, dateInserted, itemId, auctionId, body)
}
