/*
 * Builds a donated-item payload whose prices derive from the declared value and whose donor
 * details come from DonorInfoPrefs at construction. Exactly one of donor or contact is set by
 * init; the other stays null.
 */
package com.rendarel.android.data.models

import app.util.DonorInfoPrefs

class DonatedItem(val auctionId: Int,
                  val name: String,
                  val description: String,
                  val notables: String,
                  val categoryName: String,
                  val value: Int,
                  val images: List<String>) {

    val status = "pending"

    /**
     * Thirty percent of value, truncated, never below 1: value 1000 gives 300, value 2 gives 0.6,
     * truncated to 0 and raised to 1.
     */
    val startingPrice = (value * 0.3).toInt().let { if (it < 1) 1 else it }

    /**
     * Ten percent of startingPrice, truncated, minimum 1: 300 gives 30, and 3 gives 0.3, truncated
     * to 0 and raised to 1.
     */
    val bidIncrement = (startingPrice * 0.1).toInt().let { if (it < 1) 1 else it }

    var donor: String? = null

    var contact: Contact? = null

    init {
        // Without an e-mail the donor is sent as a single text line, otherwise as a contact
        DonorInfoPrefs.also { pref ->
            if (pref.email.isNullOrEmpty()) {
                donor = "${pref.name} ${pref.lastName} ${pref.countryCode} ${pref.phone} ${pref.company}"
            } else {
                contact = Contact(pref.name, pref.lastName, pref.email, pref.company, pref.countryCode, pref.phone)
            }
        }
    }

    class Contact(val firstName: String?,
                  val lastName: String?,
                  val email: String?,
                  val company: String?,
                  val countryCode: String?,
                  val phone: String?)
}
