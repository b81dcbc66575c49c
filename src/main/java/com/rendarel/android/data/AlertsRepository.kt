/*
 * Declares alert operations, each suspending and returning a Result.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.local.Alert

interface AlertsRepository {
    suspend fun updateAlert(messageId:Int,status:Int):Result<Alert>
    suspend fun getAlerts():Result<List<Alert>>
}
