/*
 * Joins the load, change and assign-paddle reducers into one reducer over AppState, and holds the
 * list helpers they share. Auctions are kept in a map by id, and the visible order is a separate
 * list of ids. filterAndSortIds builds that list from the search query, the filter and the sort.
 * It matches on the query, keeps only assigned auctions for the MY filter, then orders by name or
 * by status and end time, with closed auctions always last.
 */
package app.redux.reducers

import app.state.AppState
import com.rendarel.android.data.models.AuctionStatus
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.redux.actions.AuctionsAction
import com.rendarel.android.redux.states.Filter
import com.rendarel.android.redux.states.Sort
import app.store2.combineReducers
import redux.core.TypedReducer

object AuctionsReducerKt {
/**
 * Each TypedReducer passes its reducer only the actions of the given class; combineReducers below
 * folds the three into one (AppState, Any) reducer.
 */
val loadReducer = TypedReducer(true, AuctionsAction.Load::class, LoadReducer)

val changeReducer = TypedReducer(true, AuctionsAction.Change::class, ChangeReducer)

val assignPaddleReducer =
    TypedReducer(true, AuctionsAction.AssignAndPostAction.Success::class, AssignPaddleReducer)

// All typed reducers folded into a single reducer.
val reducer = arrayOf<(AppState, Any) -> AppState>(
    loadReducer,
    changeReducer,
    assignPaddleReducer
).reduce { acc, typedReducer ->
    combineReducers(acc, typedReducer)
}
}

internal fun List<Auction>.hasUserAssigned(): Boolean =
    any { it.isUserAssigned() }

/**
 * Query matching runs first, then the MY filter drops auctions the user isn't assigned to. An
 * empty map or no matches gives an empty list. For example, with filter MY and sort AZ, only
 * matching assigned auctions stay, with the open ones by name before the closed ones by name.
 */
internal fun Map<Int, Auction>.filterAndSortIds(query: String?, filter: Filter, sort: Sort): List<Int> {
    val filteredById = entries
        .filter { (_, auction) -> auction.isMatches(query) }
        .associate { (id, auction) -> id to auction }
        .filter { (_, auction) ->
            if (filter == Filter.MY) {
                auction.isUserAssigned()
            } else {
                true
            }
        }

    val orderedAuctions = when (sort) {
        Sort.AZ -> filteredById.values.toList().sortByName()
        Sort.DATE -> filteredById.values.toList().sortByStatus()
    }
    return orderedAuctions.map { it.id }
}

internal fun List<Auction>.indexById(): Map<Int, Auction> = associateBy { it.id }

/**
 * Splitting on status keeps every closed auction after every non-closed one, whatever their names.
 * An auction with a null status counts as not closed.
 */
private fun List<Auction>.sortByName(): List<Auction> {
    val openAuctions = asSequence()
        .filter { it.status != AuctionStatus.CLOSED }
        .sortedBy { it.name }
        .toList()
    val closedAuctions = asSequence()
        .filter { it.status == AuctionStatus.CLOSED }
        .sortedBy { it.name }
        .toList()
    return openAuctions + closedAuctions
}

// Open non-test auctions grouped by status, then open test auctions, then closed auctions.
private fun List<Auction>.sortByStatus(): List<Auction> {
    val endTimeAscComparator = Comparator<Auction> { o1, o2 ->
        o1.endTime.compareTo(o2.endTime)
    }
    val endTimeDescComparator = Comparator<Auction> { o1, o2 ->
        o2.endTime.compareTo(o1.endTime)
    }
    // A null status is grouped as OPEN. The sorted map orders the groups by their enum declaration
    // order, and auctions within each group run from the earliest end time.
    val openNonTestData = asSequence().filter { !it.isTestAuction && it.status != AuctionStatus.CLOSED }
        .groupBy { it.status ?: AuctionStatus.OPEN }
        .toSortedMap(Comparator { o1, o2 -> o1.ordinal - o2.ordinal })
        .flatMap { (status, auctions) ->
            when (status) {
                AuctionStatus.CLOSED -> auctions.sortedWith(endTimeDescComparator)
                else -> auctions.sortedWith(endTimeAscComparator)
            }
        }
    // Test auctions that are not closed come after all non-test open groups, ordered by end time
    // alone with no grouping by status.
    val openTestData = asSequence().filter { it.isTestAuction && it.status != AuctionStatus.CLOSED }
        .sortedWith(endTimeAscComparator).toList()
    // Closed auctions are taken whether or not they are test auctions, and the latest end time
    // comes first.
    val closedData = asSequence().filter { it.status == AuctionStatus.CLOSED }
        .sortedWith(endTimeDescComparator).toList()
    return openNonTestData + openTestData + closedData
}
