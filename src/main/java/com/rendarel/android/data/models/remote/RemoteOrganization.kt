/*
 * Describes an organization as received remotely and converts it to the local Organization.
 */
package com.rendarel.android.data.models.remote

import com.google.gson.annotations.SerializedName
import com.rendarel.android.data.models.local.Organization

/**
 * Gson's SerializedName maps the JSON key public onto publicStatus; only id and publicStatus are
 * non-null, defaulting to 0.
 */
data class RemoteOrganization(
    val id: Int = 0,
    val name: String? = null,

    val organizationPhone: String? = null,

    val contactName: String? = null,

    val email: String? = null,

    val website: String? = null,

    val description: String? = null,


    @SerializedName("public")
    val publicStatus: Int = 0
){
    /**
     * Internal to its module; arguments are positional, so fields added or reordered here need
     * matching changes in Organization.
     */
    internal fun toLocal(): Organization {
        return Organization(
            id, name, organizationPhone, contactName, email, website, description, publicStatus
        )
    }
}
