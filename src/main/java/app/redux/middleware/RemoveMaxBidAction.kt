/*
 * Dispatches LotAction.Remove.Max for the bid carried by outer's current dialog action. invoke and
 * removeMaxBid run the same path.
 */
package app.redux.middleware

import com.rendarel.android.redux.actions.DialogAction
import com.rendarel.android.redux.actions.LotAction

class RemoveMaxBidAction(
    private val outer: DialogShowCoroutine,
) : () -> Unit {
    override fun invoke() = removeMaxBid()

    fun removeMaxBid() {
        // Valid only while dialogAction is a PromptRemoveMaxBidToIncreaseNew. Any other type makes
        // the cast throw.
        val bid = (outer.dialogAction as DialogAction.PromptRemoveMaxBidToIncreaseNew).bid
        outer.store.dispatch(LotAction.Remove.Max(bid))
    }
}
