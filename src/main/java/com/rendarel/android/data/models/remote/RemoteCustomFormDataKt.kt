/*
 * Converts a remote form response into the local list of form field models. toLocal checks the
 * response, then sends each RemoteCustomFormData to one builder chosen by its type, keeping the
 * server order. The builders replace null strings with empty ones and null flags with false. They
 * share the private toLocal overload, which turns each option into a FormValue.
 */
@file:JvmName("RemoteCustomFormDataKt")

package com.rendarel.android.data.models.remote

import app.common.util.CommonUtils
import com.rendarel.android.data.models.local.CustomFormData
import com.rendarel.android.data.models.local.FormAutocomplete
import com.rendarel.android.data.models.local.FormCheckBoxGroup
import com.rendarel.android.data.models.local.FormDate
import com.rendarel.android.data.models.local.FormHeader
import com.rendarel.android.data.models.local.FormNumber
import com.rendarel.android.data.models.local.FormParagraph
import com.rendarel.android.data.models.local.FormRadioGroup
import com.rendarel.android.data.models.local.FormSelect
import com.rendarel.android.data.models.local.FormText
import com.rendarel.android.data.models.local.FormTextArea
import com.rendarel.android.data.models.local.FormValue

fun toLocal(response: CustomFormResponse): List<CustomFormData> {
    // A failed response yields an empty list even when formData is present, so failure looks the
    // same as a form with no fields.
    if (!response.success || response.formData.isNullOrEmpty()) return emptyList()
    return response.formData.map { v ->
        when (v.type) {
            FormType.HEADER -> toFromHeader(v)
            FormType.PARAGRAPH -> toFormParagraph(v)
            FormType.AUTOCOMPLETE -> toAutoComplete(v)
            FormType.TEXT -> toText(v)
            FormType.TEXT_AREA -> toTextArea(v)
            FormType.CHECKBOX_GROUP -> toFromCheckBoxGroup(v)
            FormType.RADIO_GROUP -> toRadioGroup(v)
            FormType.SELECT -> toSelect(v)
            FormType.NUMBER -> toFormNumber(v)
            FormType.DATE -> toFormDate(v)
        }
    }
}

private fun toFromHeader(v: RemoteCustomFormData) = FormHeader(label = v.label)

private fun toFormParagraph(v: RemoteCustomFormData) = FormParagraph(v.label)

private fun toAutoComplete(v: RemoteCustomFormData): FormAutocomplete {
    var data = v.values.orEmpty().map(::toLocal)
    // Preselect the first option when none is selected
    if (data.none { it.selected }) {
        // Only index 0 changes: options A, B, C with none selected become A selected, with B and C
        // untouched. An empty option list stays empty.
        data = data.mapIndexed { index, it -> if (index == 0) it.copy(selected = true) else it }
    }
    // The three unnamed arguments are passed by position. selectedValue is the first option marked
    // selected, so it is null only when there are no options.
    return FormAutocomplete(
        name = v.name.orEmpty(),
        label = v.label,
        requireValidOption = v.requireValidOption ?: false,
        values = data,
        emptyList(),
        null,
        false,
        selectedValue = data.find { f -> f.selected }
    )
}

private fun toText(v: RemoteCustomFormData) = FormText(
    name = v.name.orEmpty(),
    label = v.label,
    placeholder = v.placeholder.orEmpty(),
    maxLength = CommonUtils.parseIntOrZero(v.maxlength),
    value = v.value.orEmpty()
)

private fun toTextArea(v: RemoteCustomFormData) = FormTextArea(
    name = v.name.orEmpty(),
    label = v.label,
    placeholder = v.placeholder.orEmpty(),
    maxLength = CommonUtils.parseIntOrZero(v.maxlength),
    value = v.value.orEmpty(),
    description = v.description.orEmpty(),
    rows = CommonUtils.parseIntOrZero(v.rows)
)

private fun toFromCheckBoxGroup(v: RemoteCustomFormData) = FormCheckBoxGroup(
    name = v.name.orEmpty(),
    required = v.required ?: false,
    label = v.label,
    other = v.other ?: false,
    values = v.values.orEmpty().map(::toLocal)
)

private fun toRadioGroup(v: RemoteCustomFormData) = FormRadioGroup(
    name = v.name.orEmpty(),
    label = v.label,
    description = v.description.orEmpty(),
    values = v.values.orEmpty().map(::toLocal),
    required = v.required ?: false
)

private fun toSelect(v: RemoteCustomFormData) = FormSelect(
    name = v.name.orEmpty(),
    label = v.label,
    values = v.values.orEmpty().map(::toLocal),
    multiple = v.multiple ?: false,
    showValues = false
)

private fun toFormNumber(v: RemoteCustomFormData): FormNumber {
    val value = CommonUtils.parseLongOrZero(v.value)
    val min = CommonUtils.parseLongOrZero(v.min)
    val max = CommonUtils.parseLongOrZero(v.max)
    val step = CommonUtils.parseIntOrZero(v.step)
    // The range flag checks the raw strings, not the parsed numbers: min "1", max "10" and a null
    // step give false, though min and max are still passed on.
    val hasRange = v.min != null && v.max != null && v.step != null

    return FormNumber(
        name = v.name.orEmpty(),
        required = v.required?: false,
        label = v.label,
        placeholder = v.placeholder.orEmpty(),
        value = value,
        min = min,
        max = max,
        step = step,
        hasParameters = hasRange
    )
}

private fun toFormDate(v: RemoteCustomFormData) = FormDate(
    name = v.name.orEmpty(),
    label = v.label,
    placeholder = v.placeholder.orEmpty(),
    value = v.value ?: v.label
)

private fun toLocal(v: RemoteFormValue) = FormValue(
    label = v.label,
    value = if (v.value.isNullOrEmpty()) v.label else v.value,
    selected = v.selected ?: false
)
