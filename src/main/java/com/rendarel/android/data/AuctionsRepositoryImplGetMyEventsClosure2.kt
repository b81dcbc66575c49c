/*
 * Fetches a list of MyEvent from the network service with the fixed argument "6" and returns the
 * reply unchanged.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.local.MyEvent

class AuctionsRepositoryImplGetMyEventsClosure2(
    private val repository: AuctionsRepositoryImpl
) : suspend () -> List<MyEvent> {

    override suspend fun invoke(): List<MyEvent> =
        repository.networkAuctions.getMyEventsAsync("6").await()
}
