/*
 * On any click of a bound dialog button, dispatches the require-address-to-pay ticket action with
 * skipDialog set.
 */
package app.redux.middleware

import android.content.DialogInterface

import com.rendarel.android.redux.actions.TicketDetailsAction

class RequireAddressClickListener(
    @Suppress("UNUSED_PARAMETER") title: String,
    @Suppress("UNUSED_PARAMETER") content: String?,
    @Suppress("UNUSED_PARAMETER") cancelable: Boolean,
    @Suppress("UNUSED_PARAMETER") positive: String?,
    @Suppress("UNUSED_PARAMETER") negative: String,
    private val outer: DialogShowCoroutine,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // skipDialog is always true here, and which is not checked. Every button wired to this
        // listener sends this exact action.
        outer.store.dispatch(TicketDetailsAction.Ticket.RequireAddressToPay(skipDialog = true))
    }
}
