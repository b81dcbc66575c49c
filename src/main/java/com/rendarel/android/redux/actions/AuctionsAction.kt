/*
 * Declares the auction actions as one sealed hierarchy, so a `when` over them can be exhaustive.
 * The groups cover loading the list, changing search, filter or sort, and an assign-and-post flow.
 */
package com.rendarel.android.redux.actions

import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.redux.states.Filter
import com.rendarel.android.redux.states.Sort

sealed class AuctionsAction {
    sealed class Load : AuctionsAction() {
        sealed class List : Load() {
            object Start : List()
            /**
             * The type is written as kotlin.collections.List because the enclosing sealed class
             * named List would otherwise shadow it here.
             */
            data class Success(val list: kotlin.collections.List<Auction>) : List()
            data class Error(val error: Throwable?) : List()
            object HideProgress : List()
        }
    }

    sealed class Change : AuctionsAction() {
        data class SearchBy(val query: String) : Change()
        data class FilterBy(val filter: Filter) : Change()
        data class SortBy(val sort: Sort) : Change()
    }

    sealed class AssignAndPostAction : AuctionsAction() {
        /**
         * Typed Any?, so any object or null can be carried.
         */
        data class Start(val auctionId: Int, val actionToPostAfterSuccess: Any?) : AssignAndPostAction()
        data class Success(val paddleNumber: String?) : AssignAndPostAction()
        data class Error(val throwable: Throwable?) : AssignAndPostAction()
    }
}
