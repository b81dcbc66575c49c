/*
 * Folds node-update event data into store state: users, auctions, lots, bids and guests. Most
 * helpers take the current store value, the event object and, where given, a field-name list, and
 * return a new value; maps are copied with toMutableMap and lists rebuilt with map or +, so the
 * passed-in collections are not changed. Entries already stored are merged with applyFields using
 * the field list, while entries missing from the store are inserted whole. Puzzle-piece helpers
 * swap one piece by row and column and lower inventory by one.
 */
package app.redux.reducers

import app.common.util.applyDonation
import app.common.util.applyFields
import com.rendarel.android.data.models.BidStatus
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.Category
import com.rendarel.android.data.models.local.Donation
import com.rendarel.android.data.models.local.Guest
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.data.models.local.PuzzlePiece
import com.rendarel.android.data.models.local.User
import com.rendarel.android.redux.actions.NodeAction
import redux.core.TypedReducer

object UpdateReducers {

val updateReducer = TypedReducer(true, NodeAction.Update::class, NodeUpdateReducer)

internal fun mergeUser(storeUser: User?, eventUser: User, fields: List<String>): User {
    // With no stored user, the event user is used as is and the field list is ignored;
    // mergeAuction below follows the same rule.
    return storeUser?.let { it.applyFields(eventUser, fields) } ?: eventUser
}

internal fun applyLotToAuction(
        storeAuction: Auction?,
        eventLot: Lot,
        fields: List<String>,
): Auction? {
    var auction = storeAuction
    // A null store auction stays null; a lot event never creates an auction.
    auction?.let {
        var auctionTickets = auction.tickets ?: listOf()
        // A ticket lot whose id is already in tickets gets the listed fields merged in; otherwise
        // the whole event lot is appended.
        if (eventLot.isTicket) {
            val ticket = auctionTickets.firstOrNull { it.id == eventLot.id }?.let {
                it.applyFields(eventLot, fields)
            }
            auctionTickets = if (ticket == null) auctionTickets + eventLot
            else auctionTickets.map { t -> if (t.id == eventLot.id) ticket else t }
        }
        var auctionCategories = auction.categories ?: listOf()
        // Stops at the first category holding an item with the lot's id, so only that category is
        // updated.
        val categoryAndItem = auctionCategories.firstNotNullOfOrNull { c ->
            (c.items.orEmpty()).firstOrNull { it.id == eventLot.id }?.let { c to it }
        }
        var category = categoryAndItem?.first
        val item = categoryAndItem?.second?.let { it.applyFields(eventLot, fields) }
        // For a lot not yet in any category, the category is chosen by eventLot.categoryId; if
        // none matches, no category changes. Ticket lots also pass through this category step.
        if (category == null) {
            category = auctionCategories.firstOrNull { it.id == eventLot.categoryId }
        }
        category?.let { c ->
            val categoryItems = c.items.orEmpty()
            // A found item is replaced by its merged copy; otherwise the event lot is appended to
            // the category's items.
            val updateCategory = (if (item != null) c.copy(items = categoryItems.map { i -> if (i.id == eventLot.id) item else i })
                                  else c.copy(items = categoryItems + eventLot))
            auctionCategories = auctionCategories.map { ac ->
                if (ac.id == updateCategory.id) updateCategory else ac
            }
        }
        // Null categories or tickets come back as empty lists, even when the lot matched nothing.
        auction = it.copy(categories = auctionCategories, tickets = auctionTickets)
    }
    return auction
}

internal fun applyPuzzlePieceToAuction(
        storeAuction: Auction?,
        lotId: Int,
        eventPiece: PuzzlePiece
): Auction? {
    var auction = storeAuction
    auction?.let {
        var auctionCategories = auction.categories ?: listOf()
        val categoryAndItem = auctionCategories.firstNotNullOfOrNull { c ->
            (c.items.orEmpty()).firstOrNull { it.id == lotId }?.let { c to it }
        }
        var category = categoryAndItem?.first
        val item = categoryAndItem?.second
        // Categories change only when some category holds an item with lotId.
        item?.let { ci ->
            category?.let { c ->
                val categoryItems = c.items.orEmpty()
                // The piece is matched on both pieceInColumn and pieceInRow; if none matches, the
                // pieces stay the same but inventory is still lowered.
                val puzzlePieces = ci.puzzlePieces.map { pp ->
                    if (pp.pieceInColumn == eventPiece.pieceInColumn && pp.pieceInRow == eventPiece.pieceInRow) eventPiece else pp
                }
                // Each event lowers inventoryRemaining by one, e.g. 5 becomes 4.
                val updateItem = ci.copy(puzzlePieces = puzzlePieces, inventoryRemaining = ci.inventoryRemaining - 1)
                val updateCategory = c.copy(items = categoryItems.map { i -> if (i.id == updateItem.id) updateItem else i })
                auctionCategories = auctionCategories.map { ac ->
                    if (ac.id == updateCategory.id) updateCategory else ac
                }
            }
        }
        auction = it.copy(categories = auctionCategories)
    }
    return auction
}

internal fun applyDonation(auction: Auction?, eventDonation: Donation): Auction? {
    return auction.applyDonation(eventDonation)
}

internal fun setHighestProxyBid(
        storeBids: Map<Long, Bid>,
        eventLot: Lot,
        fields: List<String>
): Map<Long, Bid> {
    var bids = storeBids
    // The field name is compared exactly as written, case included.
    if (fields.contains("highestProxybid")) {
        val newBids = storeBids.toMutableMap()
        // Only the first stored bid on this lot's item is updated; a bid whose item is null keeps
        // a null item.
        newBids.values.firstOrNull { it.itemId == eventLot.id }?.let { bid ->
            newBids[bid.id] = bid.copy(item = bid.item?.copy(highestProxyBid = eventLot.highestProxyBid))
        }
        bids = newBids
    }
    return bids
}

internal fun mergeAuction(
        storeAuction: Auction?,
        eventAuction: Auction,
        fields: List<String>
): Auction {
    return storeAuction?.let { it.applyFields(eventAuction, fields) } ?: eventAuction
}

internal fun applyPuzzlePieceToLots(
        storeLots: Map<Int, Lot>,
        lotId: Int,
        eventPiece: PuzzlePiece
): Map<Int, Lot> {
    val lots = storeLots.toMutableMap()
    // Lots that are missing or not flagged isPuzzle are left as they were.
    lots[lotId]?.takeIf { it.isPuzzle }?.let { storeLot ->
        val puzzlePieces = storeLot.puzzlePieces.map { pp ->
            if (pp.pieceInColumn == eventPiece.pieceInColumn && pp.pieceInRow == eventPiece.pieceInRow) eventPiece else pp
        }
        lots[storeLot.id] = storeLot.copy(inventoryRemaining = storeLot.inventoryRemaining - 1, puzzlePieces = puzzlePieces)
    }
    return lots
}

internal fun applyLotUpdate(
        storeLots: Map<Int, Lot>,
        lot: Lot,
        fields: List<String>
): Map<Int, Lot> {
    val lots = storeLots.toMutableMap()
    // A known lot is merged field by field; an unknown lot is inserted whole.
    lots[lot.id]?.let { storeLot ->
        val newLot = storeLot.applyFields(lot, fields)
        lots[storeLot.id] = newLot
    } ?: run {
        lots[lot.id] = lot
    }
    return lots
}

internal fun applyGuestUpdate(
        storeGuests: Map<Int, List<Guest>>,
        guest: Guest,
        bidNumber: Int
): Map<Int, List<Guest>> {
    val guests = storeGuests.toMutableMap()
    // a copy of the list, so the previous state stays as it was
    var bidNumberGuests = guests[bidNumber].orEmpty().toMutableList().also { guests[bidNumber] = it }
    val idx = bidNumberGuests.indexOfFirst { it.guid == guest.guid }
    // A guest with the same guid is replaced at its old position, keeping list order; otherwise
    // the guest is appended.
    if (idx != -1) {
        bidNumberGuests.removeAt(idx)
        bidNumberGuests.add(idx, guest)
    } else {
        bidNumberGuests.add(guest)
    }
    return guests
}

internal fun applyBidUpdate(
        storeBids: Map<Long, Bid>,
        bid: Bid,
        fields: List<String>,
        lots: Map<Int, Lot>
): Map<Long, Bid> {
    val bids = storeBids.toMutableMap()
    bids.values
    when {
        // The first stored bid on the same item is re-keyed under the event bid's id; "maxAmount"
        // is added to the fields, and the event's item carries highestProxyBid 0 into the merge.
        // With no stored bid on that item, nothing changes.
        bid.statusReason == BidStatus.REMOVED_MAX_BID -> {
            bids.values.firstOrNull { it.itemId == bid.itemId }?.let { storeBid ->
                val flds = fields.toMutableList()
                flds.add("maxAmount")
                bids.remove(storeBid.id)
                val newBid = bid.copy(
                    item = bid.item?.copy(highestProxyBid = 0)
                )
                bids[bid.id] = storeBid.applyFields(newBid, flds)
            }
        }
        // Same re-keying as above, but "amount" is added to the merged fields.
        bid.statusReason == BidStatus.MAX_BID_AUTO -> {
            bids.values.firstOrNull { it.itemId == bid.itemId }?.let { storeBid ->
                val flds = fields.toMutableList()
                flds.add("amount")
                bids.remove(storeBid.id)
                bids[bid.id] = storeBid.applyFields(bid, flds)
            }
        }
        else -> {
            // A bid already stored under the event's id is merged with the given fields.
            bids[bid.id]?.let { storeBid ->
                bids[bid.id] = storeBid.applyFields(bid, fields)
            } ?: run {
                // A new bid that is not a purchase first drops every stored bid on the same item,
                // so one bid per item stays; purchase bids are added next to the others.
                if (bid.status != BidStatus.PURCHASE) {
                    val removeIds = bids.values.filter { it.itemId == bid.itemId }
                    removeIds.forEach { b -> bids.remove(b.id) }
                }
                // An event bid without an item gets the lot stored under its itemId, or null if
                // that lot is not in the map.
                val transBid = bid.item?.let { bid } ?: bid.copy(item = lots[bid.itemId])
                bids[transBid.id] = transBid
            }
        }
    }
    return bids
}
}
