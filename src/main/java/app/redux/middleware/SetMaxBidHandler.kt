/*
 * Turns a maximum bid entered by the user into a LotAction.DoBid.Max. The action pairs that value
 * with the prompt's maxAmount and lot id.
 */
package app.redux.middleware

import com.rendarel.android.redux.actions.DialogAction
import com.rendarel.android.redux.actions.LotAction

class SetMaxBidHandler(
    private val outer: DialogShowCoroutine,
) : (Double) -> Unit {
    override fun invoke(value: Double) = dispatchMaxBid(value)

    fun dispatchMaxBid(value: Double) {
        // dialogAction must be a PromptSetMaxBid whose lot is non-null. The !! below throws
        // NullPointerException for a null lot.
        val lot = (outer.dialogAction as DialogAction.PromptSetMaxBid).lot
        // amount comes from the prompt's maxAmount, while maxAmount is the entered value. For
        // example, prompt 10.0 and entry 25.0 dispatch amount 10.0 and maxAmount 25.0.
        outer.store.dispatch(
            LotAction.DoBid.Max(
                amount = (outer.dialogAction as DialogAction.PromptSetMaxBid).maxAmount,
                lotId = lot!!.id,
                maxAmount = value
            )
        )
    }
}
