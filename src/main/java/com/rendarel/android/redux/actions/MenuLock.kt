/*
 * Three menu states: unlocked, locked open, or locked closed.
 */
package com.rendarel.android.redux.actions

enum class MenuLock {
    UNLOCK,
    LOCK_OPENED,
    LOCK_CLOSED
}
