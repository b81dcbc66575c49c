/*
 * Turns a bid value entered in a prompt into a LotAction.DoBid.New for the prompt's lot.
 */
package app.redux.middleware

import com.rendarel.android.redux.actions.DialogAction
import com.rendarel.android.redux.actions.LotAction

class NewBidHandler(
    private val outer: DialogShowCoroutine,
) : (Double) -> Unit {
    override fun invoke(value: Double) {
        // outer.dialogAction must be a PromptBid when the value arrives. The cast throws
        // ClassCastException otherwise.
        val bid = (outer.dialogAction as DialogAction.PromptBid).bid
        // For example, a value of 12.5 dispatches New(12.5, bid.itemId, "Bid").
        outer.store.dispatch(LotAction.DoBid.New(value, bid.itemId, "Bid"))
    }
}
