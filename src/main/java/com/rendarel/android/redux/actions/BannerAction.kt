/*
 * Declares the only banner action, which carries a new BannerStatus.
 */
package com.rendarel.android.redux.actions

import com.rendarel.android.redux.states.BannerStatus

sealed class BannerAction {
    data class Update(val bannerStatus: BannerStatus) : BannerAction()
}
