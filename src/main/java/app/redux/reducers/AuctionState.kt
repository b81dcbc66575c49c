/*
 * Derives auction screen state from an auction, its bids and the user, using pure helpers built on
 * the named predicates and mappers below. lotBidsList is the main path. It builds the category
 * menu, adds or drops the favorites tab, collects the lots reachable from that menu, then fills
 * MainState with bids by id, sorted id lists and counts. reduceDashboardState refreshes ticket
 * state from bids. applyTimerState and clampToRemaining handle the banner timer. resetBids maps
 * winning bids through PurchaseBidMapper and clears the winning list.
 */
package app.redux.reducers

import app.common.util.ResourceUtils
import app.state.AppState
import app.state2.CategoryItem
import app.state2.CategoryType
import app.state2.TicketsState
import app.state2.TopBannerState
import com.rendarel.android.data.models.AuctionStatus
import com.rendarel.android.data.models.AuctionStreamStatus
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.Category
import com.rendarel.android.data.models.local.Guest
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.data.models.local.User
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.states.BannerStatus
import com.rendarel.android.redux.states.MainState
import com.rendarel.android.redux.states.TicketFilter
import redux.core.TypedReducer

internal val mainReducer: TypedReducer<AppState, MainAction> = TypedReducer(true, MainAction::class, MainStateReducer)
/**
 * Each predicate or mapper is bound once to a named value so the helpers read by role; the logic
 * lives in the assigned objects.
 */
private val ticketLotFilter: (Lot) -> Boolean = PromotedLotFilter
private val appealLotFilter: (Lot) -> Boolean = AppealLotFilter()
private val bidIdMapper: (Bid) -> Long = BidIdProperty
private val bidderNameKey: (Bid) -> String? = BidItemNameMapper
private val activeBidFilter: (Bid) -> Boolean = WinningBidFilter
private val losingBidFilter: (Bid) -> Boolean = LosingBidFilter()
private val validBidFilter: (Bid) -> Boolean = TicketBidFilter
private val countableBidFilter: (Bid) -> Boolean = PurchasedBidFilter
private val availableLotFilter: (Lot) -> Boolean = UnbidLotFilter
private val categoryToMenuItem: (Category) -> CategoryItem = CategoryToSectionMapper
private val categoryVisibleFilter: (Category) -> Boolean = CategoryTicketFilter
private val extendedLotFilter: (Lot) -> Boolean = ExtendedLotFilter

private fun lotIds(lots: Map<Int, Lot>): Set<Int> = lots.keys.toSet()

/**
 * Union only: existing ticket ids are never removed, and the set collapses an item id that appears
 * in several valid bids.
 */
private fun myTicketIds(myTickets: Set<Int>, bids: List<Bid>): Set<Int> =
    myTickets + bids.filter(validBidFilter).map { it.itemId }.toSet()

/**
 * toMutableMap copies the map but keeps the same list objects as values, so holders are merged
 * into the lists already held for each item id.
 */
private fun guestsWithBids(
    guests: Map<Int, List<Guest>>,
    bids: List<Bid>,
): Map<Int, List<Guest>> = guests.toMutableMap().apply {
    bids.filter(validBidFilter).forEach { bid ->
        val holders = bid.holders.toSet()
        // getOrPut starts an empty ArrayList for an item id that has no guests yet.
        val list = getOrPut(bid.itemId) { ArrayList() } as MutableList<Guest>
        holders.forEach { guest -> upsertGuest(list, guest) }
    }
}

// Adds the guest, or replaces the one with the same guid unless that would drop complete information.
private fun upsertGuest(guests: MutableList<Guest>, guest: Guest) {
    val index = guests.indexOfFirst { it.guid == guest.guid }
    if (index == -1) {
        guests.add(guest)
    } else {
        val existGuest = guests[index]
        // Keeps the old entry only when it is complete and the new one is not;
        // incomplete-to-complete and complete-to-complete both replace.
        if (!(existGuest.isInformationComplete() && !guest.isInformationComplete())) {
            guests[index] = guest
        }
    }
}

/**
 * ticketsToBuy always uses the BUY filter, whatever ticketFilter is currently selected, and keeps
 * only the lot ids.
 */
internal fun reduceDashboardState(
    auction: Auction?,
    ticketsState: TicketsState,
    bids: List<Bid>,
): TicketsState = ticketsState.copy(
    tickets = ticketsState.filterLots(ticketsState.ticketFilter, auction),
    ticketsToBuy = lotIds(ticketsState.filterLots(TicketFilter.BUY, auction)),
    myTickets = myTicketIds(ticketsState.myTickets, bids),
    guests = guestsWithBids(ticketsState.guests, bids)
)

/**
 * Caps the value at the remaining time with no lower bound; with 30 remaining, 45 gives 30, while
 * 10 or -5 pass unchanged.
 */
internal fun clampToRemaining(
    timerState: TopBannerState,
    value: Long,
): Long = when {
    value > timerState.timerRemaining -> timerState.timerRemaining
    else -> value
}

/**
 * Counts are in the order winning, losing, purchased, which the destructuring in lotBidsList
 * relies on; a bid with a null item still counts as purchased.
 */
private fun bidCounts(bids: List<Bid>): Triple<Int, Int, Int> = Triple(
    bids.filter(activeBidFilter).size,
    bids.filter(losingBidFilter).size,
    bids.filter { countableBidFilter(it) && it.item?.hideFromPurchases != true }.size
)

/**
 * sortedBy is stable and puts null bidder keys first, so bids sharing a key keep their input
 * order.
 */
private fun winningBidIds(bids: List<Bid>): List<Long> =
    bids.filter(activeBidFilter).sortedBy(bidderNameKey).map(bidIdMapper)

private fun losingBidIds(bids: List<Bid>): List<Long> =
    bids.filter(losingBidFilter).sortedBy(bidderNameKey).map(bidIdMapper)

/**
 * Uses the same predicate as the purchased count in bidCounts, so the list size equals
 * purchasedCount.
 */
private fun purchasedBidIds(bids: List<Bid>): List<Long> =
    bids.filter { countableBidFilter(it) && it.item?.hideFromPurchases != true }
        .sortedBy(bidderNameKey)
        .map(bidIdMapper)

/**
 * distinctBy keeps only the first bid per item, so an item whose first bid came from another
 * bidder is not counted for this user.
 */
private fun boughtTicketsCount(bids: List<Bid>, userId: Int?): Int =
    bids.distinctBy { it.itemId }
        .count { it.bidderId == userId && it.item?.isTicket == true }

/**
 * Status switches to TIMER only while time remains; at 0 the previous status is kept, but the
 * remaining time and the start and end times are always overwritten.
 */
internal fun applyTimerState(timerState: TopBannerState, auction: Auction): TopBannerState =
    timerState.copy(
        status = if (auction.timerRemaining > 0) BannerStatus.TIMER else timerState.status,
        timerRemaining = auction.timerRemaining.toLong(),
        timerStartTime = auction.timerStartTime,
        timerEndTime = auction.timerEndTime
    )

/**
 * Null categories give an empty menu with no dashboard tab; negative ids mark the special tabs so
 * they cannot match a real category in computeLots.
 */
private fun computeMainCategories(
    status: AuctionStatus?,
    streamStatus: AuctionStreamStatus?,
    categories: List<Category>?,
): List<CategoryItem> = when {
    categories == null -> emptyList()
    else -> mutableListOf<CategoryItem>().apply {
        add(CategoryItem(ResourceUtils.getString(R.string.dashboard), -1, CategoryType.DASHBOARD))
        // A null stream status also adds the livestream tab.
        if (streamStatus != AuctionStreamStatus.OFF) {
            add(CategoryItem(ResourceUtils.getString(R.string.livestream), -5, CategoryType.LIVESTREAM))
        }
        addAll(
            categories.asSequence()
                .filter(categoryVisibleFilter)
                .filter(categoryFilterForStatus(status))
                .map(categoryToMenuItem)
                .toList()
        )
        // Checks every lot in every category, not only the visible ones, and inserts the tab at
        // index 1, pushing livestream down a slot.
        if (status == AuctionStatus.EXTENDED && categories.flatMap { it.items.orEmpty() }.any(extendedLotFilter)) {
            add(1, CategoryItem(ResourceUtils.getString(R.string.extended_bidding), -2, CategoryType.EXTENDED))
        }
        // During presale only lots available for presale can make the no-bids tab appear.
        val hasNoBids = categories.flatMap { it.items.orEmpty() }
            .filter(lotFilterForStatus(status))
            .any(availableLotFilter)
        if (hasNoBids && status != AuctionStatus.CLOSED) {
            add(CategoryItem(ResourceUtils.getString(R.string.no_bids_category), -3, CategoryType.NO_BIDS))
        }
    }.distinctBy { it.categoryId }
}

/**
 * Favorites goes at index 1, ahead of an extended tab, so [Dashboard, Extended, …] becomes
 * [Dashboard, Favorites, Extended, …].
 */
private fun addFavoritesTab(
    categories: List<CategoryItem>,
    favoriteIds: Set<Int>,
): List<CategoryItem> = categories.toMutableList().apply {
    if (favoriteIds.isEmpty()) {
        removeAll(SpecialSectionFilter)
    } else {
        add(1, CategoryItem(ResourceUtils.getString(R.string.category_favorites), -4, CategoryType.FAVORITES))
    }
}

/**
 * Outside presale every category passes; in presale a category needs at least one non-hidden,
 * non-ticket lot that is available for presale.
 */
private fun categoryFilterForStatus(
    status: AuctionStatus?,
): (Category) -> Boolean = {
    when (status == AuctionStatus.PRESALE) {
        false -> true
        true -> it.items.orEmpty().filterNot { lot -> lot.isHidden }.filterNot { lot -> lot.isTicket }
            .let { items -> items.isNotEmpty() && items.any { item -> item.availableForPreSale } }
    }
}

private fun lotFilterForStatus(
    status: AuctionStatus?,
): (Lot) -> Boolean = {
    when (status == AuctionStatus.PRESALE) {
        false -> true
        else -> it.availableForPreSale
    }
}

/**
 * Lots come only from categories whose id matches a menu entry; special tabs find no category and
 * add nothing; hidden and ticket lots are dropped, and associateBy keeps the last lot for a
 * repeated id.
 */
private fun computeLots(
    menu: List<CategoryItem>,
    categories: List<Category>?,
    status: AuctionStatus?,
): Map<Int, Lot> = when {
    categories == null -> emptyMap()
    else -> menu.map { categoryItem -> categories.find { it.id == categoryItem.categoryId } }
        .map { category -> category?.items.orEmpty() }
        .map { items ->
            items.filter(lotFilterForStatus(status))
                .filterNot { it.isHidden }
                .filterNot { it.isTicket }
        }
        .flatten()
        .associateBy { it.id }
}

/**
 * LinkedHashMap keeps input order; for a repeated id, the last bid wins but stays at the first
 * position.
 */
internal fun bidsById(bids: List<Bid>): Map<Long, Bid> = bids.associateByTo(LinkedHashMap<Long, Bid>()) { it.id }

/**
 * Ids follow the lot map's menu order.
 */
private fun noBidLotIds(lots: Map<Int, Lot>): List<Int> = lots.values.filter(availableLotFilter).map { it.id }

private fun hasAppealLots(lots: Map<Int, Lot>): Boolean = lots.values.any(appealLotFilter)

private fun hasPromoLots(lots: Map<Int, Lot>): Boolean = lots.values.any(ticketLotFilter)

internal fun lotBidsList(
    auction: Auction,
    bids: List<Bid>,
    user: User?,
    state: MainState,
): MainState {
    val (winningCount, losingCount, purchasedCount) = bidCounts(bids)
    // The menu must be built first, because computeLots takes its lots only from categories
    // present in the menu.
    val menu = addFavoritesTab(
        computeMainCategories(auction.status, auction.streamStatus, auction.categories),
        state.favorites
    )
    val lots = computeLots(menu, auction.categories, auction.status)

    return state.copy(
        auction = auction,
        user = user,
        actualCategories = menu,
        lots = lots,
        bids = bidsById(bids),
        winning = winningBidIds(bids),
        losing = losingBidIds(bids),
        purchased = purchasedBidIds(bids),
        noBids = noBidLotIds(lots),
        hasAppealLots = hasAppealLots(lots),
        winningCount = winningCount,
        losingCount = losingCount,
        purchasedCount = purchasedCount,
        boughtTicketsCount = boughtTicketsCount(bids, user?.id),
        hasPromoLots = hasPromoLots(lots)
    )
}

/**
 * Losing and purchased lists and all counts are left unchanged; only the bids map and the winning
 * list change.
 */
internal fun resetBids(state: MainState): MainState {
    return state.run {
        val updatedMapBids = bids.toMutableMap()
        winning.asSequence()
            .mapNotNull { updatedMapBids[it] }
            .map(PurchaseBidMapper)
            .toList()
            .forEach { updatedMapBids[it.id] = it }
        copy(bids = updatedMapBids, winning = emptyList())
    }
}
