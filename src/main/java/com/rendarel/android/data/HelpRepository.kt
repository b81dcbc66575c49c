/*
 * Declares a single suspending fetch of help entries wrapped in Result.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.local.Help

@Suppress("SuspendFunction")
interface HelpRepository {
    suspend fun getHelp(): Result<List<Help>>
}
