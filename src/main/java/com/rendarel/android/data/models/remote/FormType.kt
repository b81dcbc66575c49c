/*
 * Lists form field kinds; Gson maps each JSON string to its constant through SerializedName.
 */
package com.rendarel.android.data.models.remote

import com.google.gson.annotations.SerializedName

/**
 * Gson yields null, not an exception, for a JSON value no constant names.
 */
enum class FormType {
    @SerializedName(value = "header")
    HEADER,

    @SerializedName(value = "number")
    NUMBER,

    @SerializedName(value = "paragraph")
    PARAGRAPH,

    @SerializedName(value = "date")
    DATE,

    /**
     * Hyphenated values like this cannot be Kotlin names, so the annotation supplies them.
     */
    @SerializedName(value = "checkbox-group")
    CHECKBOX_GROUP,

    @SerializedName(value = "radio-group")
    RADIO_GROUP,

    @SerializedName(value = "autocomplete")
    AUTOCOMPLETE,

    @SerializedName(value = "select")
    SELECT,

    @SerializedName(value = "text")
    TEXT,

    @SerializedName(value = "textarea")
    TEXT_AREA
}
