/*
 * Holds one guest's registration record for an auction. fullName builds a display name from the
 * optional first and last names.
 */
package com.rendarel.android.data.models.local

data class AuctionGuest(val id:Int,
                        val firstName:String? = null,
                        val lastName:String? = null,
                        val guestStatusId:Int,
                        val guestStatus:String? = null,
                        val email:String? = null,
                        val phone:String? = null,
                        val guid:String?,
                        val status:String? = null,
                        val notes:String? = null,
                        val paddleId:Int = 0,
                        val placement:String? = null,
                        val regStatus:String? = null,
                        val sponsor:String? = null,
                        val isBidder:Boolean,
                        val countryName:String? = null,
                        val countryCode:String? = null,
                        val company:String? = null,
                        val isCheckedin:Boolean,
                        val address1:String? = null,
                        val isCustomForm:Boolean = false,
                        val customFormIsFull:Boolean = false){

   fun fullName(): String {
       // listOfNotNull drops null names, so firstName "Ann" with a null lastName gives "Ann", and
       // two nulls give "". Empty strings are kept, so a firstName of "" gives " Smith".
       return listOfNotNull(firstName, lastName).joinToString(" ")
   }

}
