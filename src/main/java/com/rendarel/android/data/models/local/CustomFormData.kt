/*
 * Sealed root type for custom form data variants, with no members of its own.
 */
package com.rendarel.android.data.models.local

sealed class CustomFormData {

}
