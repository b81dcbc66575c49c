/*
 * Immutable state for unassigning a user: auction, error message and progress flag.
 */
package app.state2

import com.rendarel.android.data.models.local.Auction

data class UnassignUserState(
    val auction: Auction?,
    val errorMessage: String?,
    val inProgress: Boolean
)
