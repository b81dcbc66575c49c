/*
 * Shows the auction's guests in a RecyclerView fed by GuestListViewModel, with a search field that
 * filters the list and a tap on a guest that opens it. onViewCreated wires the list and loads
 * guests, then observes the guests and searchText streams. Typing sends the query to the store
 * through searchBy. The clear icon's visibility follows the store's search text rather than the
 * field. The layout manager's state is saved under LIST_STATE and applied only after the first
 * setData.
 */
package app.checkin.guest.list

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attrs.ViewIds
import app.base.ui.BaseVmFragment as BaseFragment
import app.common.util.SearchTextWatcher
import app.common.util.ViewUtils
import app.ui.dialog.click.bindClick
import com.rendarel.android.geneticssale.R
import com.rendarel.android.screens.checkinguests.adapter.AuctionGuestListController

class CheckInGuestsFragment : BaseFragment<GuestListViewModel>(GuestListViewModel::class, true) {

    override fun getLayoutId() = R.layout.fragment_check_in_guests

    // The saved scroll position is restored only on the first list delivery.
    private var guestsRestored = false

    override fun onDestroyView() {
        super.onDestroyView()
        // Dispatches an empty query when the view is torn down, so the store's search text does
        // not carry over to the next view of this screen.
        viewModel.searchBy("")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The view is null before creation and after destruction, and then nothing is stored;
        // getParcelable later returns null in that case.
        view?.findViewById<RecyclerView>(ViewIds.rvGuests)?.layoutManager?.onSaveInstanceState()?.let {
            outState.putParcelable(LIST_STATE, it)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val controller = AuctionGuestListController()
        // The keyboard is hidden first, and openGuest is posted to the view's queue so it runs
        // after the current click handling has finished.
        controller.onGuestClickListener = { guest ->
            hideKeyboard(requireView().findFocus())
            requireView().post { viewModel.openGuest(guest) }
        }
        // Kept in a local because the guests observer below restores the saved scroll state into
        // this same instance.
        val layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(ViewIds.rvGuests)!!.layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(ViewIds.rvGuests)!!
            .addItemDecoration(ViewUtils.getAppDividerDecoration())
        requireView().findViewById<RecyclerView>(ViewIds.rvGuests)!!.adapter = controller.adapter

        // Runs on every view creation; the view model decides through isFirstLoad whether this is
        // a first load.
        viewModel.loadGuests()

        bindClick(requireView().findViewById<ImageView>(ViewIds.ivBack)!!) { viewModel.goHome() }

        val etSearch = requireView().findViewById<EditText>(ViewIds.etSearch)!!
        val searchChangeListener = SearchTextWatcher()
        // Each text change goes to the store; the list changes only through the guests observer
        // below.
        searchChangeListener.textCallback = {
            viewModel.searchBy(it)
        }
        etSearch.addTextChangedListener(searchChangeListener)
        observe(viewModel.guests) {
            controller.setData(it)
            if (guestsRestored.not()) {
                guestsRestored = true
                layoutManager.onRestoreInstanceState(
                    savedInstanceState?.getParcelable(LIST_STATE)
                )
            }
        }

        observe(viewModel.searchText) { text ->
            val isEmpty = text.isEmpty()
            // INVISIBLE rather than GONE keeps the icon's layout space while the query is empty.
            requireView().findViewById<ImageView>(ViewIds.ivClearSearch)!!.visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE
        }

        bindClick(requireView().findViewById<ImageView>(ViewIds.ivClearSearch)!!) {
            // setText goes through the watcher added above, so clearing reaches the store by the
            // same path as typing.
            requireView().findViewById<EditText>(ViewIds.etSearch)!!.setText("")
        }

        requireView().findViewById<EditText>(ViewIds.etSearch)!!.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard(requireView().findViewById<EditText>(ViewIds.etSearch)!!)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    companion object {
        /**
         * Bundle key shared by onSaveInstanceState and the first guests delivery.
         */
        private const val LIST_STATE = "list_state"
    }
}
