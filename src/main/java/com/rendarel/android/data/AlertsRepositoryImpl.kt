/*
 * Serves alert requests through the delegated AlertsApi, running each call inside result on a
 * background context and mapping network responses to local Alert models.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.local.Alert
import com.rendarel.android.data.network.api_services.AlertsApi

class AlertsRepositoryImpl(api: AlertsApi, executors: AppExecutors = AppExecutorsImpl()) :
    AlertsRepository, AlertsApi by api {

    /**
     * Taken once at construction; by default AppExecutorsImpl supplies Dispatchers.Default.
     */
    private val bgContext = executors.bg()

    override suspend fun getAlerts(): Result<List<Alert>> {
        return result(bgContext) {
            val mapQuery = mutableMapOf<String, String>()
            // Scope by organization when one is set, otherwise by white label
            if ("".length > 0) {
                mapQuery["organizationId"] = ""
            } else if ("6".length > 0) {
                mapQuery["whitelabelId"] = "6"
            }
            // Awaits the deferred response, then converts each item with toLocal.
            getAlertsAsync(mapQuery).await().map { it.toLocal() }
        }
    }

    override suspend fun updateAlert(messageId: Int, status: Int): Result<Alert> {
        return result(bgContext) {
            updateAlertStatusAsync(messageId, status).await().toLocal()
        }
    }
}
