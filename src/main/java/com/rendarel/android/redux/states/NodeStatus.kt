/*
 * Three constants; MainState.defaultState starts nodeStatus at NOP, the first one.
 */
package com.rendarel.android.redux.states

enum class NodeStatus {
    NOP,
    ONLINE,
    OFFLINE
}
