/*
 * Contract for loading BradeTia items and for pausing or activating donations, with each call
 * suspending and returning a Result.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.local.BradeTiaItem

interface BradeTiaRepository {

    suspend fun getAll(): Result<MutableList<BradeTiaItem>>

    suspend fun pauseDonationsAsync(maxCountToPause: Long): Result<Boolean>
    suspend fun activateDonationsAsync(maxCountToActivate: Long): Result<Boolean>
}
