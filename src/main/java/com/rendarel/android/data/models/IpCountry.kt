/*
 * Wraps one nullable country code, defaulted when the constructor omits it.
 */
package com.rendarel.android.data.models

data class IpCountry(
    val countryCode: String? = ""
)
