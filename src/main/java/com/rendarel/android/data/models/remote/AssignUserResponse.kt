/*
 * Carries user, auction, participation status and paddle ids, plus one optional string.
 */
package com.rendarel.android.data.models.remote

data class AssignUserResponse(
    val userId: Int,
    val auctionId: Int,
    val participationStatusId: Int,
    val paddleId: Int,
    val welcomeForReceipt: String?
)
