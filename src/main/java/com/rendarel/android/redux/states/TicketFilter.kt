/*
 * Two plain constants, BUY and MY, with no fields or behavior.
 */
package com.rendarel.android.redux.states

enum class TicketFilter {
    BUY,
    MY
}
