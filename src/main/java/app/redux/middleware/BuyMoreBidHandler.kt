/*
 * Turns a buy-more callback into one LotAction.DoBid.Buy dispatched on outer's store, tagged with
 * the "Buy More" category.
 */
package app.redux.middleware

import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.redux.actions.LotAction

class BuyMoreBidHandler(
    private val outer: DialogShowCoroutine,
) : (Double, Int, Bid) -> Unit {
    /**
     * For example, (5.0, 3, bid) dispatches amount 5.0 and quantity 3 for lot bid.itemId.
     */
    override fun invoke(defaultAmount: Double, amount: Int, bid: Bid) {
        outer.store.dispatch(
            LotAction.DoBid.Buy(
                amount = defaultAmount,
                lotId = bid.itemId,
                quantity = amount,
                bidCategory = "Buy More"
            )
        )
    }
}
