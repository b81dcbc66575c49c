/*
 * Holds a request to link a guest with a bidder and decides whether the user must still choose
 * which paddle number or phone to keep. The isNeedSelect checks look for a conflict: both sides
 * have a value and nothing has been chosen yet. The select functions then pick the value to use:
 * the chosen one first, then the guest's, then the bidder's.
 */
package com.rendarel.android.data.models.remote

data class LinkGuestBidder(
    val title : String?,
    val message: String?,
    val selectedGuest: Int = 0 ,
    val selectedBidder: Int = 0 ,
    val paddleBidder : Int = 0,
    val paddleGuest : Int = 0,
    val selectedEmail : String? = null,
    val selectedPaddle :Int = 0,
    val bidderPhone : String? = null,
    val bidderMessage : String? = null,
    val guestPhone : String? = null,
    val guestMessage : String? = null,
    val selectedPhone : String? = null
) {
    companion object {
        const val EDIT_GUEST_ALREADY_LINKED = -122
        const val EDIT_GUEST_COLLISION_ERROR_CODE = -123
        const val REGISTER_GUEST_COLLISION_ERROR_CODE = -124
    }

    fun isNeedSelectMoreThanOneParameter() = isNeedSelectPaddle() && isNeedSelectPhone()

    fun isNeedSelectParameter()  = isNeedSelectPaddle() || isNeedSelectPhone()

    /**
     * Zero means no paddle, so a choice is needed only when both sides have a paddle.
     */
    fun isNeedSelectPaddle() = paddleGuest != 0 && paddleBidder != 0 && selectedPaddle == 0

    fun isNeedSelectPhone() = guestPhone.isNullOrEmpty().not() && bidderPhone.isNullOrEmpty().not() && selectedPhone.isNullOrEmpty()

    /**
     * For example, with selectedPaddle 0, paddleGuest 12 and paddleBidder 7, the result is 12.
     */
    fun selectPaddle() = if (selectedPaddle != 0) selectedPaddle else if (paddleGuest != 0) paddleGuest else paddleBidder

    fun selectPhone() = if (selectedPhone.isNullOrEmpty().not()) selectedPhone else if (guestPhone.isNullOrEmpty()) bidderPhone else guestPhone
}
