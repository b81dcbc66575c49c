/*
 * Shows the help screen in one of two modes, chosen by AppFlags.isGeneticsSale(). In one mode it
 * only makes a stub view visible. In the other it builds an EpoxyHelpController for the current
 * auction, sets its adapter and a vertical divider on the recycler, and feeds the controller the
 * help list observed from HelpViewModel. Tutorial clicks are passed to the view model.
 */
package help

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attrs.ViewIds
import app.base.ui.BaseVmFragment as BaseFragment
import app.common.util.AppFlags
import com.rendarel.android.data.models.local.Help
import com.rendarel.android.geneticssale.R
import com.rendarel.android.screens.fragments.help.adapter.EpoxyHelpController

class HelpFragment : BaseFragment<HelpViewModel>(HelpViewModel::class) {


    override fun getLayoutId() = R.layout.fragment_help
    private var controller: EpoxyHelpController? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // In this branch the controller stays null, so updateHelps does nothing.
        if (AppFlags.isGeneticsSale()) {
            val stubView = requireView().findViewById<View>(ViewIds.helpStub)!!
            if (stubView.visibility != View.VISIBLE) {
                stubView.visibility = View.VISIBLE
            }
        } else {
            // The controller starts with an empty list, and data arrives through the observer
            // below. getCurrentAuction throws if the state holds no auction.
            controller = EpoxyHelpController(listOf(), viewModel.getCurrentAuction())
            controller?.setClickListener(object : EpoxyHelpController.ClickListener {
                override fun onTutorialClick() {
                    viewModel.openTutorial()
                }

                // Parameter changes are ignored on this screen.
                override fun onParamsChanged(value: MutableMap<String, Any>) {}
            })
            requireView().findViewById<RecyclerView>(ViewIds.helpRecycler)?.layoutManager = LinearLayoutManager(activity)
            requireView().findViewById<RecyclerView>(ViewIds.helpRecycler)?.adapter = controller?.adapter
            requireView().findViewById<RecyclerView>(ViewIds.helpRecycler)?.setHasFixedSize(false)
            val divider = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
            // If there is no context or the drawable is missing, the divider keeps its default
            // drawable.
            context?.let { ctx ->
                ContextCompat.getDrawable(ctx, R.drawable.recycler_item_divider)
                    ?.let {
                        divider.setDrawable(it)
                    }
            }
            requireView().findViewById<RecyclerView>(ViewIds.helpRecycler)?.addItemDecoration(divider)


            observe(viewModel.getHelps()) {
                updateHelps(it)
            }
        }
    }

    fun updateHelps(list: List<Help>?) {
        // A null list becomes an empty one, which clears the displayed items.
        controller?.updateData(list.orEmpty())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
