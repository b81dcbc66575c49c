/*
 * Result of an auction guest update, holding a success flag and optional data.
 */
package com.rendarel.android.data.models

data class UpdateAuctionGuestResponse(
  val success: Boolean,
  val data: String?
)
