package app.auction.main

import app.common.util.AppFlags

/** The auction screens' view of the build flavour: the genetics-sale build is the lite one. */
object FeatureFlags {
    fun isLiteMode(): Boolean = AppFlags.isFeatureDisabled

    fun isEnabled(): Boolean = !isLiteMode()
}
