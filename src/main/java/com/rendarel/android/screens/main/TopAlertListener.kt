package com.rendarel.android.screens.main

import app.common.core.ui.listener.Checksum

/**
 * What MainActivity hears from its top banner (TopAlertView and its countdown, which report
 * through [Checksum]): a finished countdown asks for a refresh of the auction, a stopped one for a
 * pause, a shown one for a resume.
 */
interface TopAlertListener : Checksum {
    fun onRefreshRequested()
    fun onCloseRequested()
    fun onResumeRequested()
    fun onPauseRequested()
    fun onTabSelected(tabId: Int)

    override fun onTimerFinished() = onRefreshRequested()
    override fun onTimerStopped() = onPauseRequested()
    override fun onTimerShown() = onResumeRequested()
    override fun onProgressUpdate(progress: Int) {}
    override fun onTimerHidden() {}
}
