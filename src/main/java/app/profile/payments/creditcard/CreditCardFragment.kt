/*
 * Lists the user's saved credit cards, provides an add button, and asks for confirmation before
 * deleting a tapped card. The card list is observed from the shared ProfileViewModel and pushed
 * into a CreditCardAdapter. Adding and deleting are handed back to the view model.
 */
package app.profile.payments.creditcard

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ui.BaseVmFragment as BaseFragment
import app.profile.ProfileViewModel
import app.creditcard.list.CreditCardAdapter
import app.ui.dialog.click.ClickBinder
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.geneticssale.R
import kotlinx.android.synthetic.main.fragment_page_credit_card.add_card_button
import kotlinx.android.synthetic.main.fragment_page_credit_card.credit_cards_rv

class CreditCardFragment constructor() :
    BaseFragment<ProfileViewModel>(ProfileViewModel::class, true),
    CreditCardAdapter.CardClickListener {
    /**
     * Assigned in setupRecycler, which onViewCreated runs before observeViews. The observer calls
     * submitList on it, so swapping that order would touch an uninitialized property.
     */
    private lateinit var adapter: CreditCardAdapter

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.fragment_page_credit_card
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupAddButton()
        setupRecycler()
        observeViews()
    }

    private fun setupAddButton() {
        ClickBinder.onClick(add_card_button) {
            addCard()
        }
    }

    private fun addCard() {
        viewModel.addCreditCard()
    }

    private fun setupRecycler() {
        credit_cards_rv.run {
            layoutManager = LinearLayoutManager(context)
            // Kept in the field as well as set on the RecyclerView so the observer can feed it
            // lists. The fragment itself serves as the card click listener.
            this@CreditCardFragment.adapter = CreditCardAdapter(this@CreditCardFragment)
            setAdapter(this@CreditCardFragment.adapter)
        }
    }

    private fun observeViews() {
        observe(viewModel.getCreditCards()) { list ->
            adapter.submitList(list)
        }
    }

    /**
     * Only the positive button deletes. Cancel has an empty handler and the dialog is cancelable,
     * so pressing back or tapping outside just dismisses it.
     */
    override fun onCardClicked(creditCard: CreditCard) {
        MaterialAlertDialogBuilder(
            requireContext(),
            R.style.AlertDialogHb
        ).apply {
            setTitle("")
            setMessage(getString(R.string.delete_card_dialog_message))
            setCancelable(true)
            getString(R.string.cancel).run { setNegativeButton(this) { _, _ -> } }
            setPositiveButton(getString(R.string.ok)) { _, _ ->
                viewModel.deleteCard(creditCard)
            }
            create()
            show()
        }
    }
}
