/*
 * Two plain constants, MY and ALL, with no fields or behavior.
 */
package com.rendarel.android.redux.states

enum class Filter {
    MY, ALL
}
