/*
 * Two plain constants, DATE and AZ, with no fields or behavior.
 */
package com.rendarel.android.redux.states

enum class Sort {
    DATE,
    AZ
}
