package app.common.core.ui.listener

/**
 * Listener of the auction countdown banner (ui.TopAlertView and its ui.CountdownView): timer
 * progress and end, and the banner being shown or hidden.
 */
interface Checksum {
    fun onTimerFinished()
    fun onTimerStopped()
    fun onProgressUpdate(progress: Int)
    fun onTimerShown()
    fun onTimerHidden()
}
