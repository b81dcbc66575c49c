/*
 * Two shared MainAction.Progress instances, one built with true and one with false.
 */
package com.rendarel.android.redux.actions

// Глобальные action-пресеты
val showProgressAction = MainAction.Progress(true)

val hideProgressAction = MainAction.Progress(false)
