/*
 * Shows a swipe-to-refresh vertical list of BradeTiaItem rows, split by a two-button radio filter
 * and driven by the state LiveData from ZalbeVelViewModel. The observer stores each state in
 * donationState and calls renderState with the button checked at that moment. The filter listener
 * re-renders the stored state, so switching filters never triggers a reload. renderState submits
 * the matching sub-list and, only after a successful load, either picks an EmptyState for
 * showEmptyState or hides the empty view.
 */
package app.bradetia.list

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.attrs.ViewIds
import app.base.ui.BaseVmFragment as BaseFragment
import app.state2.ZalbeVelState
import app.bradetia.list.adapter.BradeTiaAdapter
import app.zalbevel.ZalbeVelViewModel
import app.common.util.ResourceUtils
import com.rendarel.android.geneticssale.R

class BradeTiaFragment :
    BaseFragment<ZalbeVelViewModel>(ZalbeVelViewModel::class) {

    override fun getLayoutId() = R.layout.fragment_recurring_donation

    private lateinit var adapter: BradeTiaAdapter;
    /**
     * Last state received from the observer, kept so a filter change can re-render without a new
     * emission. It stays null until the first emission, and renderState ignores null.
     */
    private var donationState: ZalbeVelState? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)!!.apply {
            setColorSchemeColors(ResourceUtils.getColor(R.color.accentColor))
        }

        requireView().findViewById<RecyclerView>(ViewIds.recyclerView)!!.apply {
            layoutManager =
                LinearLayoutManager(this@BradeTiaFragment.context, LinearLayoutManager.VERTICAL, false)
        }

        // Assigned before the observer is registered below, because renderState calls
        // adapter.submitList and reading a lateinit property before assignment throws.
        adapter = BradeTiaAdapter().also { adapter ->
            requireView().findViewById<RecyclerView>(ViewIds.recyclerView)!!
                .apply { this.adapter = adapter }
        }

        // Refresh only asks for a reload; the observer turns the spinner off once the state leaves
        // LOADING.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)!!.setOnRefreshListener {
            viewModel.downloadAll()
        }

        // Row clicks pass only the item's id on to the view model.
        adapter.onItemClick = {
            viewModel.openDonationDetail(it.id)
        }

        // The listener renders the stored state, so it does nothing until the first state has
        // arrived.
        requireView().findViewById<RadioGroup>(ViewIds.donationFilter)!!
            .setOnCheckedChangeListener { _, checkedId ->
                renderState(checkedId, donationState)
            }

        observeLiveData(viewModel.getZalbeVel()) { state ->
            donationState = state
            // Reads the checked button at emission time, so a new state keeps the user's current
            // filter.
            renderState(
                requireView().findViewById<RadioGroup>(ViewIds.donationFilter)!!.checkedRadioButtonId,
                state
            )
            // The spinner shows only for LOADING; LOADING_SUCCESS and every other value stop it.
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)!!.isRefreshing =
                when (state.loadingState) {
                    ZalbeVelState.LoadingState.LOADING -> true
                    else -> false
                }
        }
    }

    // Shows the list for the selected filter and the matching empty message once loading succeeded
    private fun renderState(id: Int, state: ZalbeVelState?) {
        state?.let {
            // Any id other than activeRB, including -1 when nothing is checked, shows
            // pausedAndComplete.
            adapter.submitList(if (id == R.id.activeRB) state.active else state.pausedAndComplete)
            // Outside LOADING_SUCCESS the empty view is always hidden, so it cannot appear while
            // loading.
            when (state.loadingState) {
                ZalbeVelState.LoadingState.LOADING_SUCCESS ->
                    when {
                        // The overall check comes first, so with no items at all the generic
                        // message wins. Example: isEmpty true with activeRB checked gives
                        // ANY_NOT_FOUND, not ACTIVE_NOT_FOUND.
                        state.isEmpty -> {
                            showEmptyState(EmptyState.ANY_NOT_FOUND)
                        }

                        id == R.id.activeRB && state.isActiveEmpty -> {
                            showEmptyState(EmptyState.ACTIVE_NOT_FOUND)
                        }

                        // When no button is checked, neither filter branch matches, so the empty
                        // view is hidden even though pausedAndComplete is shown.
                        id == R.id.pausedCompletedRB
                                && state.isPausedAndCompleteEmpty -> {
                            showEmptyState(EmptyState.PAUSED_NOT_FOUND)
                        }

                        else -> {
                            hideEmptyState()
                        }
                    }
                else -> {
                    hideEmptyState()
                }
            }
        }
    }

    /**
     * Visibility is written only when it differs from GONE.
     */
    private fun hideEmptyState() {
        requireView().findViewById<View>(ViewIds.emptyState)!!.apply {
            if (visibility != View.GONE) {
                visibility = View.GONE
            }
        }
    }

    private fun showEmptyState(state: EmptyState) {
        requireView().findViewById<View>(ViewIds.emptyState)!!.apply {
            if (visibility != View.VISIBLE) {
                visibility = View.VISIBLE
            }
        }

        // Only ANY_NOT_FOUND shows the second message line. The other states must hide it again,
        // because the same view is reused across states.
        when (state) {
            EmptyState.ANY_NOT_FOUND -> {
                requireView().findViewById<TextView>(ViewIds.emptyTitle)!!
                    .setText(R.string.rd_not_found_first)
                requireView().findViewById<TextView>(ViewIds.emptyMessage)!!.apply {
                    if (this.visibility != View.VISIBLE) {
                        this.visibility = View.VISIBLE
                    }
                    this.setText(R.string.rd_not_found_second)
                }
            }

            EmptyState.ACTIVE_NOT_FOUND -> {
                requireView().findViewById<TextView>(ViewIds.emptyTitle)!!
                    .setText(R.string.rd_not_found_active)
                requireView().findViewById<TextView>(ViewIds.emptyMessage)!!.apply {
                    if (this.visibility != View.GONE) {
                        this.visibility = View.GONE
                    }
                }
            }

            EmptyState.PAUSED_NOT_FOUND -> {
                requireView().findViewById<TextView>(ViewIds.emptyTitle)!!
                    .setText(R.string.rd_not_found_paused)
                requireView().findViewById<TextView>(ViewIds.emptyMessage)!!.apply {
                    if (this.visibility != View.GONE) {
                        this.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Chooses which empty-list texts showEmptyState sets; renderState picks the value.
     */
    enum class EmptyState {
        ACTIVE_NOT_FOUND,
        ANY_NOT_FOUND,
        PAUSED_NOT_FOUND
    }
}
