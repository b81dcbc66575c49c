/*
 * Reduces ticket form actions over the app state. A session reducer creates or drops the ticket
 * form state, and form and change reducers edit the list of form items inside it. A separate
 * reducer flags a guest's custom form as full, both in the guest search list and in the tickets
 * state. The four reducers are merged through nested combineReducers calls. Form and change
 * actions need an active session, so Start must come first, and End throws away everything they
 * built. Most edit helpers return a copied TicketFormState whose ticketForms list has the action's
 * item swapped, found by equality, for an updated copy.
 */
package app.redux.reducers

import app.state.AppState
import app.state2.TicketFormState
import app.state2.TicketsState
import com.rendarel.android.data.models.local.FormAutocomplete
import com.rendarel.android.data.models.local.FormCheckBoxGroup
import com.rendarel.android.data.models.local.FormDate
import com.rendarel.android.data.models.local.FormNumber
import com.rendarel.android.data.models.local.FormRadioGroup
import com.rendarel.android.data.models.local.FormSelect
import com.rendarel.android.data.models.local.FormText
import com.rendarel.android.data.models.local.FormValue
import com.rendarel.android.redux.actions.TicketFormAction
import redux.core.TypedReducer
import app.store2.combineReducers

object TicketFormReducers {

/**
 * Only one session may exist at a time. Start throws if a ticket form state already exists, so a
 * second Start needs an End in between. End sets the form state back to null, which drops all
 * loaded and edited items.
 */
private val sessionReducer =
    TypedReducer { state: AppState, action: TicketFormAction.Session ->
        when (action) {
            is TicketFormAction.Session.Start -> {
                val hasForm = state.ticketFormState != null

                if (hasForm) throw RuntimeException("Ticket form session has already started")

                // A new session begins with no form items; items only arrive later through
                // Form.Success.
                val ticketFormState =
                    TicketFormState(
                        isSessionActive = true,
                        guestGuid = action.guestGuid,
                        ticketForms = emptyList()
                    )

                state.copy(ticketFormState = ticketFormState)
            }
            TicketFormAction.Session.End -> {
                state.copy(ticketFormState = null)
            }
        }
    }

/**
 * Every Form action throws when no session is active, including Load and Submit, which otherwise
 * leave the form state as it was.
 */
private val formReducer =
    TypedReducer { state: AppState, action: TicketFormAction.Form ->
        val formState = state.ticketFormState

        if (formState == null) {
            throw RuntimeException("Ticket form session not started")
        }

        val newFormState = when (action) {
            is TicketFormAction.Form.Load -> {
                formState
            }
            TicketFormAction.Form.Submit -> {
                formState
            }
            is TicketFormAction.Form.Success -> {
                // Success replaces the whole item list, so any edits made before it are lost.
                val ticketForms =
                    action.ticketForms

                formState.copy(ticketForms = ticketForms)
            }
        }

        state.copy(ticketFormState = newFormState)
    }

/**
 * Each branch delegates to a helper that returns a copied form state. Actions that arrive before
 * Start, or after End, throw instead of being ignored.
 */
private val changeReducer =
    TypedReducer { state: AppState, action: TicketFormAction.Change ->
        val formState = state.ticketFormState

        if (formState == null) {
            throw RuntimeException("Ticket form session not started")
        }

        when (action) {
            is TicketFormAction.Change.IncNumber -> {
                val newState =
                    formState.incrementNumber(action.formNumber, action.byValue)

                state.copy(ticketFormState = newState)
            }
            is TicketFormAction.Change.ReplaceNumber -> {
                val newState =
                    formState.replaceNumber(action.formNumber, action.withValue)

                state.copy(ticketFormState = newState)
            }
            is TicketFormAction.Change.UpdateDate -> {
                val newState =
                    formState.updateDate(action.item, action.dateFormatted)

                state.copy(ticketFormState = newState)
            }
            is TicketFormAction.Change.UpdateCheckBox -> {
                val newState =
                    formState.updateCheckBoxGroup(
                        action.formItem,
                        action.value,
                        action.selected
                    )

                state.copy(ticketFormState = newState)
            }
            is TicketFormAction.Change.UpdateRadioGroup -> {
                val newState =
                    formState.updateRadioGroup(
                        action.formItem,
                        action.formValue,
                        action.selected
                    )

                state.copy(ticketFormState = newState)
            }
            is TicketFormAction.Change.UpdateFormText -> {
                val newState =
                    formState.updateText(action.formItem, action.text)

                state.copy(ticketFormState = newState)
            }
            is TicketFormAction.Change.UpdateFormTextArea -> {
                // Works like updateText, but inline: the entry equal to the action's item gets the
                // new text, and a null text clears the value.
                val newState = formState.copy(ticketForms = formState.ticketForms.map { if (it == action.formItem) action.formItem.copy(value = action.text) else it })

                state.copy(ticketFormState = newState)
            }
            is TicketFormAction.Change.FilterAutoCompleteLimited -> {
                val newState =
                    formState.filterAutoCompleteLimited(
                        action.formItem,
                        action.query
                    )

                state.copy(ticketFormState = newState)
            }
            is TicketFormAction.Change.SelectAutocompleteLimitedValue -> {
                val newState =
                    formState.selectAutocompleteValue(
                        action.formItem,
                        action.formValue,
                        action.anyValue
                    )

                state.copy(ticketFormState = newState)
            }
            is TicketFormAction.Change.SelectValue -> {
                val newState =
                    formState.selectValue(action.formItem, action.formValue)

                state.copy(ticketFormState = newState)
            }
            is TicketFormAction.Change.ToggleSelectValueVisibility -> {
                val newState =
                    formState.toggleSelectValueVisibility(action.formItem)

                state.copy(ticketFormState = newState)
            }
        }
    }

/**
 * A guest is updated only where it is found. The search list is changed only if its queried guests
 * hold the guid. The tickets state is changed only if some table's guest list holds it. Either
 * one, both or neither may change.
 */
private val markSubmittedReducer =
    TypedReducer { state: AppState, action: TicketFormAction.MarkGuestFormSubmitted ->
        val guestGuid = action.guestGuid

        val searchState = state.guestList
        val ticketsState = state.ticketsState

        // The guid is expected to be a key of guestList whenever it is among the queried guests,
        // because getValue throws for a missing key.
        val houseSearchNewState = if (searchState.queriedGuests.contains(guestGuid)) {

            val newGuest =
                searchState.guestList.getValue(guestGuid).copy(customFormIsFull = true)

            val newGuestList =
                searchState.guestList.toMutableMap()
                    .apply {
                        put(guestGuid, newGuest)
                    }

            searchState.copy(guestList = newGuestList)
        } else {
            null
        }

        // A null here means the guest was not queried, so the search list is left unchanged.
        val newAppState = if (houseSearchNewState == null) {
            state
        } else {
            state.copy(guestList = houseSearchNewState)
        }

        val hasGuest =
            hasGuest(ticketsState, guestGuid)

        // When no table has the guest, only the search list update, if any, is returned.
        if (!hasGuest) {
            return@TypedReducer newAppState
        }

        // This cannot be null here, because hasGuest just found the same guid with the same
        // search.
        val guest = requireNotNull(
            ticketsState.guests.values
                .flatten()
                .firstOrNull { guest -> guest.guid == guestGuid }
        )

        val newGuest =
            guest.copy(customFormIsFull = true)

        // Table whose guest list holds the guest, 0 when none does
        val table =
            ticketsState
                .guests
                .entries
                .firstOrNull { guests ->
                    guests
                        .value
                        .any { guest ->
                            guest.guid == guestGuid
                        }
                }
                ?.key ?: 0

        // Only the first table found is rewritten. If the same guid sits in two tables, the second
        // keeps customFormIsFull unchanged.
        val newGuests =
            ticketsState
                .guests
                .toMutableMap()
                .apply {
                    val updatedGuests =
                        getValue(table)
                            .map { g ->
                                if (g.guid == guestGuid) {
                                    newGuest
                                } else {
                                    g
                                }
                            }

                    put(table, updatedGuests)
                }

        val newTicketState =
            ticketsState.copy(guests = newGuests)

        newAppState.copy(ticketsState = newTicketState)
    }

/**
 * sessionReducer and formReducer are joined first, then changeReducer, then markSubmittedReducer,
 * all typed over AppState.
 */
val reducer = combineReducers<AppState>(
    combineReducers(combineReducers(sessionReducer, formReducer), changeReducer), markSubmittedReducer
)

/**
 * A null query clears the suggestions. Otherwise the item's values are filtered by label. In both
 * cases the query is stored and focusInput is set so the input keeps focus while typing.
 */
private fun TicketFormState.filterAutoCompleteLimited(
    formItem: FormAutocomplete,
    query: String?
): TicketFormState {
    val ticketForms =
        this.ticketForms

    val filteredValues = if (query == null) {
        listOf<FormValue>()
    } else {
        filterAutocompleteValues(formItem, query)
    }

    val updatedItem =
        formItem.copy(
            queriesValues = filteredValues,
            query = query,
            focusInput = true
        )

    val newItems =
        ticketForms.map { existingItem ->
            if (existingItem == formItem) {
                updatedItem
            } else {
                existingItem
            }
        }

    return this.copy(ticketForms = newItems)
}

/**
 * Matching ignores case, and a null label counts as empty. For values labelled "Annie", "Dan" and
 * "Bob", the query "an" keeps "Annie" and "Dan". An empty query keeps every value, since every
 * string contains "".
 */
fun filterAutocompleteValues(
    formItem: FormAutocomplete,
    query: String
): List<FormValue> =
    formItem
        .values
        .filter { item ->
            item
                .label.orEmpty()
                .contains(query, true)
        }

/**
 * Searches the guest lists of every table, flattened into one sequence.
 */
private fun hasGuest(
    ticketsState: TicketsState,
    guid: String,
): Boolean =
    ticketsState.guests.values
        .flatten()
        .any { guest -> guest.guid == guid }

/**
 * Adds byValue to the current value: 3 incremented by 2 becomes 5, and a negative byValue counts
 * down. There is no bound, so values below zero are kept as they are.
 */
private fun TicketFormState.incrementNumber(formItem: FormNumber, byValue: Int): TicketFormState {
    val ticketForms =
        this.ticketForms

    val updatedItem =
        formItem.copy(
            value = formItem.value + byValue
        )

    // The item is matched by equality with the action's copy. If the state has changed since the
    // action was built, nothing matches and the list comes back as it was.
    val updated =
        ticketForms.map {
            if (it == formItem) {
                updatedItem
            } else it
        }

    return this.copy(ticketForms = updated)
}

/**
 * Overwrites the value outright, unlike incrementNumber, which adds to it.
 */
private fun TicketFormState.replaceNumber(formItem: FormNumber, withValue: Long): TicketFormState {
    val ticketForms =
        this.ticketForms

    val updatedItem =
        formItem.copy(
            value = withValue
        )

    val updated =
        ticketForms.map {
            if (it == formItem) {
                updatedItem
            } else it
        }

    return this.copy(ticketForms = updated)
}

/**
 * A non-empty free-typed anyValue wins over formValue. It becomes a new value whose label and
 * value are both anyValue, with selected set to true. Either way the suggestions and query are
 * cleared and focus is released, which closes the dropdown.
 */
private fun TicketFormState.selectAutocompleteValue(
    formItem: FormAutocomplete,
    formValue: FormValue?,
    anyValue: String?,
): TicketFormState {

    val ticketForms =
        this.ticketForms

    val newFormValues =
        mutableListOf<FormValue>()
            .apply {
                val updatedValues =
                    if (anyValue.isNullOrEmpty()) {
                        updateAutocompleteSelection(formItem, formValue)
                    } else {
                        updateAutocompleteSelection(
                            formItem,
                            createSelectedValue(anyValue)
                        )
                    }

                addAll(updatedValues)
            }

    val updatedItem =
        formItem.copy(
            values = newFormValues,
            queriesValues = listOf(),
            query = null,
            focusInput = false,
            selectedValue = if (anyValue.isNullOrEmpty()) formValue?.copy(selected = true) else createSelectedValue(anyValue)
        )

    val newTicketForms =
        ticketForms.map { item ->
            if (item == formItem) {
                updatedItem
            } else {
                item
            }
        }

    return this.copy(ticketForms = newTicketForms)
}

/**
 * In multiple mode only the clicked value flips, so selecting "A" twice deselects it. In single
 * mode the clicked value becomes selected and all others are cleared. If the clicked value is not
 * in the list, every value ends up deselected. Both modes also hide the value list.
 */
private fun TicketFormState.selectValue(
    select: FormSelect,
    formValue: FormValue
): TicketFormState {
    val formItems =
        this.ticketForms

    val values: List<FormValue> =
        if (select.multiple) {
            select
                .values.orEmpty()
                .map { value ->
                    if (value == formValue) {
                        value.copy(selected = !value.selected)
                    } else {
                        value
                    }
                }
        } else {
            select
                .values.orEmpty()
                .map { value ->
                    if (value == formValue) {
                        value.copy(selected = true)
                    } else {
                        value.copy(selected = false)
                    }
                }
        }

    val updatedItem =
        select.copy(
            values = values,
            showValues = false,
        )

    val updatedItems =
        formItems.map { item ->
            if (item == select) {
                updatedItem
            } else {
                item
            }
        }

    return this.copy(ticketForms = updatedItems)
}

/**
 * Flips showValues, so the value list opens or closes each time this runs.
 */
private fun TicketFormState.toggleSelectValueVisibility(
    formItem: FormSelect,
): TicketFormState {

    val updatedItem =
        formItem.copy(
            showValues = !formItem.showValues
        )

    val updatedItems =
        this.ticketForms.map { item ->
            if (item == formItem) {
                updatedItem
            } else {
                item
            }
        }

    return this.copy(ticketForms = updatedItems)
}

/**
 * A null text clears the field's value.
 */
private fun TicketFormState.updateText(
    formItem: FormText,
    text: String?
): TicketFormState {

    val updatedText =
        formItem.copy(value = text)

    val updatedItems =
        this.ticketForms.map { item ->
            if (item == formItem) {
                updatedText
            } else {
                item
            }
        }

    return this.copy(ticketForms = updatedItems)
}

/**
 * The date arrives already formatted as a string and is stored as it is. Null clears it.
 */
private fun TicketFormState.updateDate(
    formItem: FormDate,
    dateFormatted: String?
): TicketFormState {
    val updatedDateFormControl =
        formItem.copy(value = dateFormatted)

    val updatedItems =
        this.ticketForms.map { item ->
            if (item == formItem) {
                updatedDateFormControl
            } else {
                item
            }
        }

    return this.copy(ticketForms = updatedItems)
}

/**
 * Selecting a value clears every other value in the group, so at most one stays chosen.
 * Deselecting changes only the matching value and leaves the rest as they are.
 */
private fun TicketFormState.updateRadioGroup(
    formItem: FormRadioGroup,
    value: FormValue,
    selected: Boolean
): TicketFormState {

    val radioValues =
        formItem
            .values.orEmpty()
            .map { radioValue ->
                if (radioValue == value) {
                    // The copy is taken from the action's value, which equals radioValue here, so
                    // the result matches what copying radioValue would give.
                    value.copy(selected = selected)
                } else {
                    if (selected) radioValue.copy(selected = false) else radioValue
                }
            }

    val updatedItem =
        formItem.copy(
            values = radioValues
        )

    val updatedItems =
        this.ticketForms.map { item ->
            if (item == formItem) {
                updatedItem
            } else {
                item
            }
        }

    return this.copy(ticketForms = updatedItems)
}

/**
 * Unlike the other helpers, this one finds the group by label, not by equality, so every
 * FormCheckBoxGroup with that label is updated. Within a group, a value is matched on both its
 * value and label fields. Other boxes keep their state, so several boxes can stay selected.
 */
private fun TicketFormState.updateCheckBoxGroup(
    formItem: FormCheckBoxGroup,
    value: FormValue,
    selected: Boolean
): TicketFormState {
    val items =
        this.ticketForms.map { item ->
            if (item is FormCheckBoxGroup && item.label == formItem.label) {
                val radioValues =
                    item
                        .values
                        .map { radioValue ->
                            if (radioValue.value == value.value &&
                                radioValue.label == value.label
                            ) {
                                radioValue.copy(selected = selected)
                            } else {
                                radioValue
                            }
                        }

                // The group is rebuilt through its constructor with name, required, label, other
                // and the new values, not through copy.
                FormCheckBoxGroup(
                    item.name,
                    item.required,
                    item.label,
                    item.other,
                    radioValues
                )
            } else {
                item
            }
        }

    return this.copy(ticketForms = items)
}

/**
 * The label and value are both the typed text, so a free entry shows exactly as typed.
 */
fun createSelectedValue(anyValue: String): FormValue =
    FormValue(label = anyValue, value = anyValue, selected = true)

/**
 * Suppose values are [A, B] and formValue is C, which is not among them. The result is [A
 * unselected, B unselected, C], with C appended as passed and its own selected flag left
 * unchanged. If formValue is present, entries whose value field matches become formValue with
 * selected set to true, and the rest are cleared. A null formValue returns the list unchanged.
 */
fun updateAutocompleteSelection(
    item: FormAutocomplete,
    formValue: FormValue?,
): List<FormValue> {

    val values =
        item.values

    // Presence is checked by full equality, but the replacement below matches on the value field
    // only. A value equal in value but different in label therefore counts as new and is appended.
    val containsValue =
        values.any { it == formValue }

    val updatedSelectValues =
        if (!containsValue && formValue != null) {
            val selecteds: List<FormValue> =
                values
                    .map { value ->
                        value.copy(selected = false)
                    }

            selecteds + formValue
        } else if (formValue != null) {
            values
                .map { selectValue ->
                    if (selectValue.value == formValue.value) {
                        formValue.copy(selected = true)
                    } else {
                        selectValue.copy(selected = false)
                    }
                }
        } else {
            values
        }

    return updatedSelectValues
}
}
