/*
 * A predicate that is true only when both the auction's lat and lng pass AppUtils.isNotEmptyText;
 * invoke delegates to hasCoordinates.
 */
package app.auctions.list

import com.rendarel.android.data.models.local.Auction
import app.util.AppUtils

object HasCoordinatesPredicate : (Auction) -> Boolean {

    override fun invoke(auction: Auction) = hasCoordinates(auction)

    fun hasCoordinates(auction: Auction): Boolean {
        return AppUtils.isNotEmptyText(auction.lat) && AppUtils.isNotEmptyText(auction.lng)
    }
}
