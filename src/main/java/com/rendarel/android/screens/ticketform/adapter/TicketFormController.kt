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

import app.common.ui.screens.ticketform.adapter.items.AudioPlayer_
import app.common.ui.screens.ticketform.adapter.items.AutocompleteModel_
import app.common.ui.screens.ticketform.adapter.items.AutocompleteValueModel_
import app.common.ui.screens.ticketform.adapter.items.DeviceTransport_
import app.common.ui.screens.ticketform.adapter.items.DividerModel_
import app.common.ui.screens.ticketform.adapter.items.FormLabelModel_
import app.common.ui.screens.ticketform.adapter.items.HeaderModel_
import app.common.ui.screens.ticketform.adapter.items.NumberInputModel_
import app.common.ui.screens.ticketform.adapter.items.NumberStepperModel_
import app.common.ui.screens.ticketform.adapter.items.ParagraphModel_
import app.common.ui.screens.ticketform.adapter.items.RadioItemModel_
import app.common.ui.screens.ticketform.adapter.items.SelectModel_
import app.common.ui.screens.ticketform.adapter.items.SelectValueModel_
import app.common.ui.screens.ticketform.adapter.items.TextAreaModel_
import app.common.ui.screens.ticketform.adapter.items.TextModel_

class TicketFormController : AsyncEpoxyController<List<CustomFormData>>() {

    //region listeners
    var formDatePickerChangeListener: ((FormDate, String) -> Unit)? = null
    var formCheckBoxSelectedListener: ((FormCheckBoxGroup, FormValue, Boolean) -> Unit)? = null
    var formRadioSelectedListener: ((FormRadioGroup, FormValue, Boolean) -> Unit)? = null
    var formAutoCompleteValueListener:
        ((FormAutocomplete, FormValue?, String?) -> Unit)? = null
    var formAutocompleteLimitedListener:
        ((FormAutocomplete, FormValue?, String?) -> Unit)? = null
    var formSelectValueListener: ((FormSelect, FormValue?) -> Unit)? = null
    var formTextOnChangeListener: ((FormText, String) -> Unit)? = null
    var formTextAreaOnChangeListener: ((FormTextArea, String) -> Unit)? = null
    var formSelectValuesVisibilityListener: ((FormSelect) -> Unit)? = null

    var formNumberCountChangeListener: ((FormNumber, Int) -> Unit)? = null
    var formNumberValueChangeListener: ((FormNumber, Long) -> Unit)? = null
    //endregion

    //region private models
    private fun buildModelHeader(header: FormHeader) {
        HeaderModel_()
            .id(header.hashCode())
            .header(header)
            .addTo(this)
    }

    private fun buildModelParagraph(paragraph: FormParagraph) {
        ParagraphModel_()
            .id(paragraph.label)
            .paragraph(paragraph)
            .addTo(this)
    }

    private fun buildModelNumber(number: FormNumber, divider: Boolean) {
        val id = number.name.hashCode()

        FormLabelModel_()
            .id(id)
            .label(number.label)
            .required(number.required)
            .addTo(this)
        if (number.hasParameters) {
            NumberStepperModel_()
                .range(number.min, number.max, number.step)
                .number(number)
                .countListener(formNumberCountChangeListener)
                .addTo(this)
        } else {
            NumberInputModel_()
                .id(id + 1)
                .number(number)
                .valueListener(formNumberValueChangeListener)
                .addTo(this)
        }
        showDividerIfNeed(divider, id + 2)
    }

    private fun buildModelDatePicker(date: FormDate, divider: Boolean) {
        val id = date.name.hashCode()

        FormLabelModel_()
            .id(id + 1)
            .label(date.label)
            .addTo(this)
        AudioPlayer_()
            .id(id + 2)
            .date(date)
            .listener(formDatePickerChangeListener)
            .addTo(this)
        showDividerIfNeed(divider, id + 3)
    }

    private fun buildModelCheckBoxGroup(group: FormCheckBoxGroup, divider: Boolean) {
        val id = group.name.hashCode()

        FormLabelModel_()
            .id(id + 1)
            .label(group.label)
            .addTo(this)
        group.values.forEach {
            DeviceTransport_()
                .labelAndName(it.label, group.name)
                .group(group)
                .value(it)
                .listener(formCheckBoxSelectedListener)
                .addTo(this)
        }
        showDividerIfNeed(divider, id + 2)
    }

    private fun buildModelRadioGroup(group: FormRadioGroup, divider: Boolean) {
        val id = group.name.hashCode()

        FormLabelModel_()
            .id(id + 1)
            .label(group.label)
            .description(group.description)
            .addTo(this)
        group.values.forEach {
            RadioItemModel_()
                .labelAndName(it.label, group.name)
                .group(group)
                .value(it)
                .listener(formRadioSelectedListener)
                .addTo(this)
        }
        showDividerIfNeed(divider, id + 2)
    }

    private fun buildModelAutocomplete(autocomplete: FormAutocomplete, divider: Boolean) {
        val id = autocomplete.name.hashCode()

        FormLabelModel_()
            .id(id)
            .label(autocomplete.label)
            .addTo(this)
        AutocompleteModel_().run {
            id(id + 1)
            model(autocomplete)
            selectedValue(autocomplete.selectedValue)
            listener(formAutoCompleteValueListener)
            limitedListener(formAutocompleteLimitedListener)
            addTo(this@TicketFormController)
        }
        for(it in autocomplete.queriesValues) {
            AutocompleteValueModel_().run {
                id(autocomplete.hashCode(), it.hashCode())
                model(autocomplete)
                value(it)
                listener(formAutoCompleteValueListener)
                addTo(this@TicketFormController)
            }
        }
        showDividerIfNeed(divider, id + 2)
    }

    private fun buildModelSelect(select: FormSelect, divider: Boolean) {
        val id = select.name.hashCode()

        FormLabelModel_()
            .id(id)
            .label(select.label)
            .addTo(this)
        if (!select.multiple) {
            SelectModel_().run {
                id(id + 1)
                select(select)
                // falls back to the last value when none is selected
                value(select.values.find{ it.selected } ?: select.values.last())
                visibilityListener(formSelectValuesVisibilityListener)
                addTo(this@TicketFormController)
            }
        }
        if (select.showValues || select.multiple) {
            select.values.forEach {
                SelectValueModel_().run {
                    id(id, it.label.hashCode())
                    select(select)
                    value(it)
                    listener(formSelectValueListener)
                    addTo(this@TicketFormController)
                }
            }
        }
        showDividerIfNeed(divider, id + 2)
    }

    private fun buildModelText(text: FormText, divider: Boolean) {
        val id = text.name.hashCode()

        FormLabelModel_()
            .id(id)
            .label(text.label)
            .addTo(this)
        TextModel_()
            .id(id + 1)
            .text(text)
            .onChangeListener(formTextOnChangeListener)
            .addTo(this)
        showDividerIfNeed(divider, id + 2)
    }

    private fun buildModelTextArea(area: FormTextArea, divider: Boolean) {
        val id = area.name.hashCode()

        FormLabelModel_()
            .id(id)
            .label(area.label)
            .description(area.description)
            .addTo(this)
        TextAreaModel_()
            .id(id + 1)
            .area(area)
            .onChangeListener(formTextAreaOnChangeListener)
            .addTo(this)
        showDividerIfNeed(divider, id + 2)
    }

    private fun showDividerIfNeed(needShow: Boolean, id: Int) {
        if (needShow) {
            DividerModel_()
                .id(id)
                .addTo(this)
        }
    }
    //endregion

    override fun buildModels(data: List<CustomFormData>) {
        if (data.isNotEmpty()) {
            val lastItem = data.lastIndex
            data.forEachIndexed { index, item ->
                val needShowDivider = index < lastItem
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
