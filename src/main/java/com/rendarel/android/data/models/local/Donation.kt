/*
 * Read-only holder of auction revenue and goal figures; equality stays by reference.
 */
package com.rendarel.android.data.models.local

class Donation(val auctionId: Int,
               val eventRevenue: Double,
               val eventGoal: Double,
               val revenueAppeal: Double,
               val goalAppeal: Double)
