/*
 * Turns a list of form field descriptions into the rows of a ticket form. buildModels walks the
 * list, picks a private builder by each item's concrete type, and each builder adds a label row,
 * one or more input rows and, when asked, a divider. Row ids are derived from the field name's
 * hash plus small offsets, so the rows of one field must keep their offsets distinct. The listener
 * properties are read while models are built and handed to each row, so they must be assigned
 * before building; changing one later only reaches rows built afterwards.
 */
package com.rendarel.android.screens.ticketform.adapter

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
import com.rendarel.android.helpers.AsyncEpoxyController

import app.form.item.FormDatePickerModel as DatePickerModel_
import app.form.item.AutocompleteLimitedInputModel as AutocompleteModel_
import app.form.item.AutocompleteLimitedValueModel as AutocompleteValueModel_
import app.form.item.FormCheckBoxModel as CheckBoxModel_
import app.form.item.FormDividerModel2 as DividerModel_
import app.form.item.FormLabelModel as FormLabelModel_
import app.form.item.FormHeaderModel2 as HeaderModel_
import app.form.item.FormNumberModel as NumberInputModel_
import app.form.item.NumberLimitedModel as NumberStepperModel_
import app.form.item.FormParagraphModel2 as ParagraphModel_
import app.form.item.FormRadioGroupModel2 as RadioItemModel_
import app.form.item.FormSelectOneModel2 as SelectModel_
import app.form.item.FormSelectValueModel as SelectValueModel_
import app.form.item.TextAreaModel as TextAreaModel_
import app.form.item.TextModel as TextModel_

/**
 * Takes the whole form as a List<CustomFormData>; any item whose type has no branch in buildModels
 * produces no rows.
 */
class TicketFormController : AsyncEpoxyController<List<CustomFormData>>() {

    //region listeners
    var formDatePickerChangeListener: ((FormDate, String) -> Unit)? = null
    /**
     * Receives the group, the value whose box was toggled and its new checked state.
     */
    var formCheckBoxSelectedListener: ((FormCheckBoxGroup, FormValue, Boolean) -> Unit)? = null
    var formRadioSelectedListener: ((FormRadioGroup, FormValue, Boolean) -> Unit)? = null
    /**
     * Handed both to the autocomplete input row and to every suggestion row, so it can fire from
     * either place.
     */
    var formAutoCompleteValueListener:
        ((FormAutocomplete, FormValue?, String?) -> Unit)? = null
    /**
     * Used only as the input-committed listener of the autocomplete input row.
     */
    var formAutocompleteLimitedListener:
        ((FormAutocomplete, FormValue?, String?) -> Unit)? = null
    var formSelectValueListener: ((FormSelect, FormValue) -> Unit)? = null
    var formTextOnChangeListener: ((FormText, String) -> Unit)? = null
    var formTextAreaOnChangeListener: ((FormTextArea, String) -> Unit)? = null
    /**
     * Attached only to the single-choice select row, which is built only when the select is not
     * multiple.
     */
    var formSelectValuesVisibilityListener: ((FormSelect) -> Unit)? = null

    /**
     * The count listener (Int) goes to the stepper row when the field hasParameters; otherwise the
     * value listener (Long) goes to the plain number input.
     */
    var formNumberCountChangeListener: ((FormNumber, Int) -> Unit)? = null
    var formNumberValueChangeListener: ((FormNumber, Long) -> Unit)? = null
    //endregion

    //region private models
    private fun buildModelHeader(header: FormHeader) {
        // The id comes from the whole item's hashCode rather than a name, so any change to the
        // header's content gives the row a new id.
        HeaderModel_()
            .id(header.hashCode())
            .setFormItem(header)
            .addTo(this)
    }

    private fun buildModelParagraph(paragraph: FormParagraph) {
        // No id is set on this row here.
        ParagraphModel_()
            .setText(paragraph.label)
            .setFormItem(paragraph)
            .addTo(this)
    }

    private fun buildModelNumber(number: FormNumber, divider: Boolean) {
        // The label takes id, the input id + 1 and the divider id + 2. For a name hash of 1000
        // that gives 1000, 1001 and 1002, so fields whose name hashes are less than three apart
        // would share ids.
        val id = number.name.hashCode()

        FormLabelModel_()
            .ids(id)
            .setLabel2(number.label)
            .setRequired2(number.required)
            .addTo(this)
        if (number.hasParameters) {
            NumberStepperModel_()
                .setIds(id + 1)
                .setFormItem(number)
                .setOnValueChangedListener(formNumberCountChangeListener)
                .addTo(this)
        } else {
            NumberInputModel_()
                .setIds(id + 1)
                .setFormItem(number)
                .setOnValueChangedListener(formNumberValueChangeListener)
                .addTo(this)
        }
        showDividerIfNeed(divider, id + 2)
    }

    private fun buildModelDatePicker(date: FormDate, divider: Boolean) {
        // Unlike the other fields, the date rows start at id + 1: the label takes id + 1, the
        // picker id + 2 and the divider id + 3.
        val id = date.name.hashCode()

        FormLabelModel_()
            .ids(id + 1)
            .setLabel2(date.label)
            .addTo(this)
        DatePickerModel_()
            .id(id + 2)
            .setFormItem(date)
            .setOnDateChangedListener(formDatePickerChangeListener)
            .addTo(this)
        showDividerIfNeed(divider, id + 3)
    }

    private fun buildModelCheckBoxGroup(group: FormCheckBoxGroup, divider: Boolean) {
        val id = group.name.hashCode()

        FormLabelModel_()
            .ids(id + 1)
            .setLabel2(group.label)
            .addTo(this)
        // One check box row per value, each identified through its label paired with the group
        // name; every row shares the same listener and reports which value changed.
        group.values.forEach {
            CheckBoxModel_()
                .setLabels(it.label, group.name)
                .setFormItem(group)
                .setFormValue(it)
                .setOnSelectionChangedListener(formCheckBoxSelectedListener)
                .addTo(this)
        }
        showDividerIfNeed(divider, id + 2)
    }

    private fun buildModelRadioGroup(group: FormRadioGroup, divider: Boolean) {
        val id = group.name.hashCode()

        FormLabelModel_()
            .ids(id + 1)
            .setLabel2(group.label)
            .setDescription2(group.description)
            .setRequired2(group.required)
            .addTo(this)
        // values must be non-null here, or !! throws while the list is being built.
        group.values!!.forEach {
            RadioItemModel_()
                .id(it.label, group.name)
                .setFormItem(group)
                .setItem(it)
                .setOnCheckedChangeListener(formRadioSelectedListener)
                .addTo(this)
        }
        showDividerIfNeed(divider, id + 2)
    }

    private fun buildModelAutocomplete(autocomplete: FormAutocomplete, divider: Boolean) {
        val id = autocomplete.name.hashCode()

        FormLabelModel_()
            .ids(id)
            .setLabel2(autocomplete.label)
            .addTo(this)
        // Inside run, this is the model, so addTo needs the controller's qualified this.
        AutocompleteModel_().run {
            id(id + 1)
            setFormItem(autocomplete)
            setValue(autocomplete.selectedValue)
            setOnValueSelectedListener(formAutoCompleteValueListener)
            setOnInputCommittedListener(formAutocompleteLimitedListener)
            addTo(this@TicketFormController)
        }
        // queriesValues must be non-null; each suggestion row's id pairs the autocomplete's own
        // hashCode with the value's, so the ids change when the field's content changes.
        for(it in autocomplete.queriesValues!!) {
            AutocompleteValueModel_().run {
                id(autocomplete.hashCode(), it.hashCode())
                setFormItem(autocomplete)
                setFormValue(it)
                setOnItemSelectedListener(formAutoCompleteValueListener)
                addTo(this@TicketFormController)
            }
        }
        // The divider takes id + 2 after the label (id) and the input row (id + 1).
        showDividerIfNeed(divider, id + 2)
    }

    private fun buildModelSelect(select: FormSelect, divider: Boolean) {
        val id = select.name.hashCode()

        FormLabelModel_()
            .ids(id)
            .setLabel2(select.label)
            .addTo(this)
        if (!select.multiple) {
            // values must be non-null and non-empty: find or last would throw otherwise.
            SelectModel_().run {
                id(id + 1)
                setFormItem(select)
                // falls back to the last value when none is selected
                setItem(select.values!!.find{ it.selected } ?: select.values!!.last())
                setOnSelectChangeListener(formSelectValuesVisibilityListener)
                addTo(this@TicketFormController)
            }
        }
        // A single select with showValues set gets both the select row and the list of value rows;
        // a multiple select gets only the value rows.
        if (select.showValues || select.multiple) {
            select.values!!.forEach {
                SelectValueModel_().run {
                    // Each value row pairs the field id with the label's hash, so two values with
                    // the same label in one select get the same id.
                    id(id, it.label.hashCode())
                    setItem(select)
                    setValue(it)
                    setOnSelectionChanged(formSelectValueListener)
                    addTo(this@TicketFormController)
                }
            }
        }
        showDividerIfNeed(divider, id + 2)
    }

    private fun buildModelText(text: FormText, divider: Boolean) {
        val id = text.name.hashCode()

        // Text fields use the same layout as numbers: label at id, input at id + 1, divider at id
        // + 2.
        FormLabelModel_()
            .ids(id)
            .setLabel2(text.label)
            .addTo(this)
        TextModel_()
            .setIds(id + 1)
            .setFormItem(text)
            .setOnTextChangedListener3(formTextOnChangeListener)
            .addTo(this)
        showDividerIfNeed(divider, id + 2)
    }

    private fun buildModelTextArea(area: FormTextArea, divider: Boolean) {
        val id = area.name.hashCode()

        // Unlike the plain text label, this label also shows the field's description.
        FormLabelModel_()
            .ids(id)
            .setLabel2(area.label)
            .setDescription2(area.description)
            .addTo(this)
        TextAreaModel_()
            .setIds(id + 1)
            .setFormItem(area)
            .setOnTextChangedListener2(formTextAreaOnChangeListener)
            .addTo(this)
        showDividerIfNeed(divider, id + 2)
    }

    private fun showDividerIfNeed(needShow: Boolean, id: Int) {
        // The caller supplies the id, so it must not clash with that field's other rows.
        if (needShow) {
            DividerModel_()
                .id(id)
                .addTo(this)
        }
    }
    //endregion

    override fun buildModels(data: List<CustomFormData>) {
        // An empty list builds no rows at all.
        if (data.isNotEmpty()) {
            val lastItem = data.lastIndex
            data.forEachIndexed { index, item ->
                val needShowDivider = index < lastItem
                // The when has no else branch, so items of any other CustomFormData type are
                // skipped without a row.
                when (item) {
                    is FormHeader -> buildModelHeader(item)
                    is FormParagraph -> buildModelParagraph(item)
                    is FormDate -> buildModelDatePicker(item, needShowDivider)
                    is FormNumber -> buildModelNumber(item, needShowDivider)
                    is FormCheckBoxGroup -> buildModelCheckBoxGroup(item, needShowDivider)
                    is FormRadioGroup -> buildModelRadioGroup(item, needShowDivider)
                    is FormAutocomplete -> buildModelAutocomplete(item, needShowDivider)
                    is FormSelect -> buildModelSelect(item, needShowDivider)
                    is FormText -> buildModelText(item, needShowDivider)
                    is FormTextArea -> buildModelTextArea(item, needShowDivider)
                }
            }
        }
    }
}
