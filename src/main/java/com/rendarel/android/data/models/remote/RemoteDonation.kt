/*
 * Holds auction revenue and goal figures, with the two appeal values as text, and converts them
 * into a local Donation with both appeals parsed as numbers.
 */
package com.rendarel.android.data.models.remote

import com.rendarel.android.data.models.local.Donation

data class RemoteDonation(
    val auctionId: Int,
    val eventRevenue: Double,
    val eventGoal: Double,
    val revenueAppeal: String?,
    val goalAppeal: String?,
){
    fun toLocal(): Donation {
        var auctionId = auctionId
        var eventRevenue = eventRevenue
        var eventGoal = eventGoal
        var goalAppeal = 0.0
        // A null or non-numeric goal appeal leaves 0.0; for example "abc" gives 0.0 while "12.5"
        // gives 12.5.
        try {goalAppeal = java.lang.Double.parseDouble(this.goalAppeal) } catch (ignored: Exception) { }
        // The revenue appeal follows the same fallback to 0.0.
        val revenueAppeal = try {
            java.lang.Double.parseDouble(this.revenueAppeal).toDouble()
        } catch (ignored: Exception) {
            0.0
        }

        // Revenue appeal is passed before goal appeal, the reverse of the field order above.
        return Donation(auctionId, eventRevenue, eventGoal, revenueAppeal, goalAppeal)
    }
}
