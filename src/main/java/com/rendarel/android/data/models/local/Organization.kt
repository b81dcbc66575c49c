/*
 * Holds an organization's contact and profile details; every field has a default, so an empty
 * Organization() can be built.
 */
package com.rendarel.android.data.models.local

data class Organization(
        val id: Int = 0,
        val name: String? = null,
        val organizationPhone: String? = null,
        val contactName: String? = null,
        val email: String? = null,
        val website: String? = null,
        val description: String? = null,
        val publicStatus: Int = 0
)
