/*
 * Connects the ticket form screen to the store: it derives LiveData streams from the app state and
 * turns each user edit into a TicketFormAction dispatch. The form state is pulled out of AppState
 * with FormStateSelector and null states are dropped; the title and form data streams are built
 * from the result. submitEnabled is derived separately from the raw state, so a null state is
 * still seen there. Nothing here changes state directly; each change method dispatches one action
 * with its arguments as given, except navigate, which edits the action first.
 */
package app.ui.ticketform

import androidx.lifecycle.LiveData
import app.base.ui.BaseViewModel
import app.common.util.asLiveData
import app.common.util.currentValue
import app.common.util.distinctLiveData
import app.state.AppState
import com.rendarel.android.data.models.local.CustomFormData
import com.rendarel.android.data.models.local.FormAutocomplete
import com.rendarel.android.data.models.local.FormCheckBoxGroup
import com.rendarel.android.data.models.local.FormDate
import com.rendarel.android.data.models.local.FormNumber
import com.rendarel.android.data.models.local.FormRadioGroup
import com.rendarel.android.data.models.local.FormSelect
import com.rendarel.android.data.models.local.FormText
import com.rendarel.android.data.models.local.FormTextArea
import com.rendarel.android.data.models.local.FormValue
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.AuctionGuestAction
import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.actions.TicketFormAction
import com.rendarel.android.redux.store.MainStore
import app.common.util.filter
import app.common.util.map
import app.common.util.nonNull
import app.common.util.distinctMap
import app.common.util.toSingleEvent

class TicketFormViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

    /**
     * Keeps only non-null form states, since StateExistsPredicate rejects null.
     */
    val ticketFormState = getLiveData()
            .map(FormStateSelector)
            .filter(StateExistsPredicate)

    // the session's end (a null state once the form is submitted) passes as false, once
    val submitEnabled: LiveData<Boolean> = getLiveData()
            .distinctMap { FormStateSelector(it)?.let(SubmitEnabledSelector) ?: false }
            .filter(NotFalsePredicate)
            .toSingleEvent()

    /**
     * Passed through distinctLiveData, unlike formData, which is mapped from every non-null form
     * state.
     */
    val formTitle: LiveData<String> = ticketFormState
            .nonNull()
            .map(FormTitleSelector)
            .distinctLiveData()
            .asLiveData()

    val formData: LiveData<List<CustomFormData>> = ticketFormState
            .nonNull()
            .map(FormDataSelector)
            .asLiveData()

    fun openGuestAuction() {
        // Reads the current title, which is the guest GUID; the !! throws if formTitle holds no
        // value yet, so call this only after the form state has arrived.
        store.dispatch(AuctionGuestAction.Open(formTitle.currentValue()!!))
    }

    fun incrementNumber(numberItem: FormNumber, inc: Int) {
        store.dispatch(TicketFormAction.Change.IncNumber(numberItem, inc))
    }

    /**
     * Unlike incrementNumber's relative step, this dispatches an absolute Long value.
     */
    fun replaceNumber(numberItem: FormNumber, value: Long) {
        store.dispatch(TicketFormAction.Change.ReplaceNumber(numberItem, value))
    }

    fun toggleSelectValueVisibility(selectItem: FormSelect) {
        store.dispatch(TicketFormAction.Change.ToggleSelectValueVisibility(selectItem))
    }

    fun selectValue(selectItem: FormSelect, value: FormValue) {
        store.dispatch(TicketFormAction.Change.SelectValue(selectItem, value))
    }

    /**
     * Both autocomplete methods forward the field, its current selection and the query as given; a
     * null query is passed through unchanged.
     */
    fun selectAutocompleteValue(autocompleteItem: FormAutocomplete, selectedValue: FormValue?, query: String?) {
        store.dispatch(TicketFormAction.Change.SelectAutocompleteLimitedValue(autocompleteItem, selectedValue, query))
    }

    fun filterAutocomplete(autocompleteItem: FormAutocomplete, selectedValue: FormValue?, query: String?) {
        store.dispatch(TicketFormAction.Change.FilterAutoCompleteLimited(autocompleteItem, selectedValue, query))
    }

    fun updateRadioGroup(radioGroup: FormRadioGroup, value: FormValue, isChecked: Boolean) {
        store.dispatch(TicketFormAction.Change.UpdateRadioGroup(radioGroup, value, isChecked))
    }

    fun updateCheckBox(items: FormCheckBoxGroup, value: FormValue, isChecked: Boolean) {
        store.dispatch(TicketFormAction.Change.UpdateCheckBox(items, value, isChecked))
    }

    fun updateDate(dateItem: FormDate, value: String?) {
        store.dispatch(TicketFormAction.Change.UpdateDate(dateItem, value))
    }

    fun updateText(textItem: FormText, value: String?) {
        store.dispatch(TicketFormAction.Change.UpdateFormText(textItem, value))
    }

    fun updateTextArea(areaItem: FormTextArea, value: String?) {
        store.dispatch(TicketFormAction.Change.UpdateFormTextArea(areaItem, value))
    }

    fun loadForm(formGuid: String) {
        store.dispatch(TicketFormAction.Form.Load(formGuid))
    }

    fun submitForm() {
        store.dispatch(TicketFormAction.Form.Submit)
    }

    fun navigate(navigationAction: NavigationAction) {
        // The menu lock and fade animations are set on the caller's action object before dispatch,
        // overriding any values it already held.
        val mainStore = store
        navigationAction.lockMenu = MenuLock.UNLOCK
        navigationAction.outAnimation = R.anim.fast_fade_out
        navigationAction.inAnimation = R.anim.fast_fade_in
        mainStore.dispatch(navigationAction)
    }

}
