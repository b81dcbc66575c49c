/*
 * Timer actions; only Start carries data: the remaining time with start and end times.
 */
package com.rendarel.android.redux.actions

sealed class TimerAction {
    data class Start(val remaining: Long, val startTime: Long, val endTime: Long) : TimerAction()

    object Sync : TimerAction()

    object Stop : TimerAction()

    object Finalize : TimerAction()
}
