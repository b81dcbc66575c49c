/*
 * Sealed actions for sharing an auction, a lot or a guest ticket. Each is a data class whose
 * fields are all nullable, so handlers must cope with any of them being absent.
 */
package com.rendarel.android.redux.actions

import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.Guest
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.data.models.local.User

sealed class ShareAction {
     data class ShareAuction(
         val auction: Auction?,
         val user: User?
     ): ShareAction()

     data class ShareLot(
         val lot: Lot?,
         val auction: Auction?,
         val user: User?
     ): ShareAction()

     data class ShareTicket(
         val guest: Guest?,
         val auction: Auction?,
         val user: User?
     ): ShareAction()


 }
