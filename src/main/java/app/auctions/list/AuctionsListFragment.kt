/*
 * Runs the auctions list screen: a searchable, filterable and sortable RecyclerView with
 * pull-to-refresh, plus a child map fragment that the sort radio group adds or removes.
 * onViewCreated wires everything. LiveData from the view model (loading flag, auctions combined
 * with the filter, the my-events flag and the search text) drives the views, while radio groups,
 * the search field and adapter callbacks send user actions back to the view model. The
 * MainActivity progress controller stays not ready until a non-empty auction list arrives. Tapping
 * an auction either opens it directly or shows a register/browse/back dialog.
 */
package app.auctions.list

import android.widget.EditText
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rendarel.android.data.models.AuctionStatus
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.states.Filter
import com.rendarel.android.redux.states.Sort
import com.rendarel.android.screens.auctions.adapter.AuctionsAdapter
import com.rendarel.android.screens.main.MainActivity
import com.rendarel.android.screens.unassignuser.UnassignUserActivity
import app.base.ui.BaseVmFragment as BaseFragment
import app.ui.dialog.click.bindClick
import app.common.util.KeyboardUtils
import app.common.util.LiveDataUtils
import app.common.util.combineLatestPair
import app.common.util.ResourceUtils
import app.common.util.SearchTextWatcher
import app.common.util.ViewUtils
import app.common.util.debounce
import kotlinx.android.synthetic.main.fragment_better_auctions.*

class AuctionsListFragment :
    BaseFragment<AuctionsViewModel>(AuctionsViewModel::class) {

    // Resolved on first use, which requires the host activity to be a MainActivity or the cast
    // throws. NONE mode does no locking, so the first read must come from a single thread.
    private val mainStore by lazy(LazyThreadSafetyMode.NONE) { (requireActivity() as MainActivity).getProgressController() }

    // A single instance is created with this fragment and reused each time the map option is
    // chosen.
    private val mapFragment = AuctionMapFragment()

    companion object {
        fun create() = AuctionsListFragment()
    }

    override fun getLayoutId() = R.layout.fragment_better_auctions

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs on attach, before any view exists, so only the activity and view model are touched.
        requestLocationIfNeeded()
    }

    private fun requestLocationIfNeeded() {
        // When a permission is needed, this requests it and refreshes location at once, without
        // waiting for the grant result.
        if (KeyboardUtils.isPermissionNeeded(requireActivity())) {
            KeyboardUtils.requestPermission(requireActivity())
            viewModel.refreshLocation()
        }
    }

    override fun onPause() {
        // Hides the keyboard before pausing so it does not stay open over the next screen.
        ViewUtils.hideKeyboard(etSearch)
        super.onPause()
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)
        // Reset on every view creation; it flips to true only in the combined auctions observer
        // below.
        mainStore.setReady(false)
        rvAuctions.setHasFixedSize(true)
        rvAuctions.layoutManager = LinearLayoutManager(requireContext())

        val itemAnimator = DefaultItemAnimator()
        // A zero move duration makes re-sorted rows jump into place instead of sliding.
        itemAnimator.moveDuration = 0
        rvAuctions.itemAnimator = itemAnimator

        rvAuctions.addItemDecoration(ViewUtils.getAppDividerDecoration())

        val adapter = AuctionsAdapter()

        srlAuctions.setColorSchemeColors(ResourceUtils.getColor(R.color.accentColor))

        observeLiveData(viewModel.isLoading) {
            srlAuctions.isRefreshing = it
        }

        // Re-renders whenever either the auctions or the filter change. The 200 ms debounce merges
        // a burst where both change into a single setData call, and the boolean tells the adapter
        // whether the MY filter is active.
        observeLiveData(
            combineLatestPair(
                viewModel.auctions,
                viewModel.filter,
                true
            ).debounce(200L)
        ) {
            adapter.setData(it.first, it.second == Filter.MY)
            // An empty result leaves the ready state unchanged.
            if (it.first.isNotEmpty()) mainStore.setReady(true)
        }

        observeLiveData(viewModel.hasMyEvents.debounce(100L)) {
            rbFilterMyEvents.visibility = if (it) View.VISIBLE else View.GONE
            // Switches to the "my events" filter once, when the user has events
            if (viewModel.ready && it) {
                viewModel.ready = false
                // Checking the button fires the rgFilter listener, which calls
                // changeFilter(Filter.MY). By the time this runs, that listener has already been
                // installed further down. The safe call on rgFilter skips the check if the view is
                // gone.
                rbFilterMyEvents.postDelayed({
                    rgFilter?.check(R.id.rbFilterMyEvents)
                }, 100)
            }
        }

        // Restores the radio selections from the view model's current values. This runs before the
        // checked-change listeners are attached, so restoring does not dispatch changeFilter or
        // changeSort again.
        if (viewModel.filter.value != null) {
            val filterId = when (viewModel.filter.value!!) {
                Filter.MY -> R.id.rbFilterMyEvents
                else -> R.id.rbFilterAllEvents
            }
            rgFilter.check(filterId)
        }

        if (viewModel.sort.value != null) {
            // Every sort other than DATE maps to the A-Z button, so the map button is never
            // restored.
            val sortId = when (viewModel.sort.value!!) {
                Sort.DATE -> R.id.rbSortDate
                else -> R.id.rbSortAZ
            }
            rgSort.check(sortId)
        }

        observeLiveData(viewModel.search.debounce(100L)) {
            ivClearSearch.visibility = if (it.isNotEmpty()) View.VISIBLE else View.INVISIBLE

            // The text is written back only when it differs, which stops a loop with the text
            // watcher; the cursor is then placed at the end.
            if (etSearch.text.toString() != it) {
                etSearch.setText(it)
                etSearch.setSelection(it.length)
            }
        }
        observeLiveData(viewModel.sort) {
        }
        // Called after all observers are registered, so the first results reach the views.
        viewModel.loadAuctions()

        rgFilter.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbFilterAllEvents -> viewModel.changeFilter(Filter.ALL)
                R.id.rbFilterMyEvents -> viewModel.changeFilter(Filter.MY)
                else -> {}
            }
        }

        rgSort.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Date and A-Z both remove the map before changing the sort. The map option only
                // adds the map fragment and leaves the sort as it was.
                R.id.rbSortDate -> {
                    removeMapFragment()
                    viewModel.changeSort(Sort.DATE)
                }
                R.id.rbSortAZ -> {
                    removeMapFragment()
                    viewModel.changeSort(Sort.AZ)
                }
                R.id.rbMap -> {
                    showMapFragment()
                }
            }
        }
        rvAuctions.adapter = adapter.getAdapter()

        val watcher = SearchTextWatcher()
        // Each edit in the search field is forwarded to the view model, which then feeds the
        // debounced search observer above.
        watcher.textCallback = viewModel::changeSearch
        etSearch.addTextChangedListener(watcher)

        srlAuctions.setOnRefreshListener {
            viewModel.reload()
        }

        adapter.onItemClick = {
            showRegistrationDialog(it)
        }
        // Unassigns first, then opens UnassignUserActivity after 250 ms.
        adapter.onItemRemove = {
            viewModel.unassign(it)
            rvAuctions.postDelayed({
                // Go into to unassign Activity
                UnassignUserActivity.start(requireContext())
            }, 250)
        }


        ivClearSearch.bindClick {
            etSearch.setText("")
        }
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // Only the Done action is consumed; other actions return false so their default
                // handling still runs.
                EditorInfo.IME_ACTION_DONE -> {
                    dispatchSearchAction(etSearch)
                    return@setOnEditorActionListener true
                }
                else -> return@setOnEditorActionListener false
            }

        }
    }

    private fun removeMapFragment() {
        // Does nothing when the container holds no fragment.
        var fragment = childFragmentManager.findFragmentById(R.id.auctionMapContainer)
        fragment?.let {
            childFragmentManager.beginTransaction().remove(it).commit()
        }
    }

    private fun showMapFragment() {
        childFragmentManager.beginTransaction()
            .add(
                R.id.auctionMapContainer,
                mapFragment,
                "map"
            )
            .commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showRegistrationDialog(auction: Auction) {
        // Guards against opening a dialog when the fragment is detached from its activity.
        if (isDetached) return

        // Already-assigned or closed auctions skip the dialog and open directly.
        if (auction.isUserAssigned() || auction.status == AuctionStatus.CLOSED) {
            viewModel.selectAuction(auction.id)
            return
        }

        val v = layoutInflater.inflate(R.layout.dialog_center_text_layout, null)
        val msgText = v.findViewById<TextView>(R.id.tvDialogMessage)!!
        val okText = v.findViewById<TextView>(R.id.tvDialogOk)!!
        val browseText = v.findViewById<TextView>(R.id.tvDialogNeutral)!!
        val denyText = v.findViewById<TextView>(R.id.tvDialogCancel)!!
        val warnText = v.findViewById<TextView>(R.id.tvDialogWarning)!!

        // Texts and listeners are set after show(); they act on the same inflated views, so they
        // still take effect.
        val dialog = MaterialAlertDialogBuilder(v.context, R.style.DialogSurfaceStyle)
            .setView(v)
            .show()
        msgText.setText(R.string.do_you_want_to_register)
        warnText.setText(R.string.do_you_want_to_register_summary)
        okText.setText(R.string.register)
        // Register dismisses the dialog first, then assigns and posts through the view model.
        okText.setOnClickListener {
            dialog.dismiss()
            viewModel.assignAndPost(auction)
        }
        // Forced visible because this layout's neutral button may start hidden.
        if (browseText.visibility != View.VISIBLE) browseText.visibility = View.VISIBLE
        browseText.setText(R.string.browse)
        browseText.setOnClickListener {
            dialog.dismiss()
            viewModel.selectAuction(auction.id)
        }
        denyText.setText(R.string.oops_go_back)
        // Back only dismisses, with no view-model call.
        denyText.setOnClickListener {
            dialog.dismiss()
        }

    }

    /** The IME "done" action: hides the keyboard and searches for the typed text. */
    private fun dispatchSearchAction(editText: EditText) {
        ViewUtils.hideKeyboard(editText)
        viewModel.changeSearch(editText.text.toString())
    }
}
