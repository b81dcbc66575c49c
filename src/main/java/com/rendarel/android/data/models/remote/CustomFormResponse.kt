/*
 * Wraps a success flag with a nullable list of custom form data entries.
 */
package com.rendarel.android.data.models.remote

data class CustomFormResponse(
    val success: Boolean,
    val formData: List<RemoteCustomFormData>?
)
