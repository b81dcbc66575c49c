/*
 * A single Update action carries the new banner connectivity status.
 */
package com.rendarel.android.redux.actions

import com.rendarel.android.redux.states.BannerInternetStatus

sealed class InternetConnectivityAction {
    data class Update(
        val status: BannerInternetStatus
    ) : InternetConnectivityAction()
}
