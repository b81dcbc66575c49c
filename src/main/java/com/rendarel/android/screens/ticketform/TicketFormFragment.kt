/*
 * Shows a ticket form as a vertical list and navigates back to where it was opened from. onCreate
 * reads the opening Source from the arguments. onViewCreated attaches the controller's adapter and
 * binds the submit button and the navigate icon. onActivityCreated routes each form input from the
 * controller to a view-model handler and observes the title, the form data and the submit state.
 * The form session ends when the view is destroyed, unless this happens during a configuration
 * change.
 */
package com.rendarel.android.screens.ticketform

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attrs.ViewIds
import app.base.ui.BaseVmFragment
import app.common.util.CommonUtils
import app.ui.dialog.click.bind
import app.ui.ticketform.TicketFormViewModel
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.actions.TicketFormAction
import com.rendarel.android.redux.states.TicketFilter
import com.rendarel.android.screens.ticketform.adapter.TicketFormController

class TicketFormFragment : BaseVmFragment<TicketFormViewModel>(TicketFormViewModel::class, false) {

    override fun getLayoutId() = R.layout.ticket_form_fragment
    private val controller = TicketFormController()
    /**
     * Defaults to TICKETS until onCreate replaces it with the value from the arguments.
     */
    private var source: Source = Source.TICKETS

    enum class Source {
        TICKETS, GUEST_CHECK_IN
    }

    companion object {
        /**
         * Stores the enum's name under "source", which onCreate turns back into a Source with
         * valueOf.
         */
        fun newInstance(source: Source) =
            TicketFormFragment().apply {
                arguments = Bundle().apply {
                    CommonUtils.bundlePutString(this, "source", source.name)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments or a missing key fall back to TICKETS, but a name matching no constant
        // makes valueOf throw IllegalArgumentException.
        val source = arguments?.getString("source", Source.TICKETS.name) ?: Source.TICKETS.name
        this.source = Source.valueOf(source)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        with(controller) {
            // Each controller callback is a direct method reference into the view model, so edits
            // in the list go straight to it.
            formNumberCountChangeListener = viewModel::incrementNumber
            formNumberValueChangeListener = viewModel::replaceNumber
            formDatePickerChangeListener = viewModel::updateDate
            formCheckBoxSelectedListener = viewModel::updateCheckBox
            formRadioSelectedListener = viewModel::updateRadioGroup
            formAutocompleteLimitedListener = viewModel::filterAutocomplete
            formAutoCompleteValueListener = viewModel::selectAutocompleteValue
            formSelectValueListener = viewModel::selectValue
            formSelectValuesVisibilityListener = viewModel::toggleSelectValueVisibility
            formTextOnChangeListener = viewModel::updateText
            formTextAreaOnChangeListener = viewModel::updateTextArea
        }

        with(viewModel) {
            // A new title loads its form, and the resulting formData is pushed into the
            // controller, which redraws the list.
            observeLiveData(formTitle, viewModel::loadForm)
            observeLiveData(formData, controller::setData)
            // The emitted value is ignored: every emission runs handleSourceAction, the same
            // navigation as the navigate icon.
            observeLiveData(submitEnabled) {
                handleSourceAction()
            }
        }
    }

    override fun onDestroyView() {
        // The keyboard is hidden through whichever view holds focus, before the view is torn down.
        view?.findFocus()?.also { hideKeyboard(it) }
        // leaving the form (back icon, Back or a submit) ends its session, so the next form opened starts its own
        if (activity?.isChangingConfigurations != true) {
            viewModel.store().dispatch(TicketFormAction.Session.End)
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! makes a layout without this id fail immediately instead of leaving the list
        // unbound.
        view.findViewById<RecyclerView>(ViewIds.recyclerView)!!.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = controller.adapter
        }

        view.findViewById<Button>(ViewIds.submitButton)!!.bind {
            viewModel.submitForm()
        }
        view.findViewById<ImageView>(ViewIds.navigateIcon)!!.bind {
            handleSourceAction()
        }

    }

    fun handleSourceAction() {
        // For example, TICKETS navigates to BuyTickets filtered to MY, while GUEST_CHECK_IN first
        // calls openGuestAuction and then navigates to AuctionGuestDetails.
        val action = when (source) {
            Source.TICKETS -> NavigationAction.BuyTickets(TicketFilter.MY)
            Source.GUEST_CHECK_IN -> {
                viewModel.openGuestAuction()
                NavigationAction.AuctionGuestDetails
            }
        }
        viewModel.navigate(action)
    }

}
