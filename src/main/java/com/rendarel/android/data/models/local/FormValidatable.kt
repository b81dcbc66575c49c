/*
 * Contract for form parts that report whether their current input passes; FormRadioGroup
 * implements it.
 */
package com.rendarel.android.data.models.local

interface FormValidatable {
    fun isValid(): Boolean
}
