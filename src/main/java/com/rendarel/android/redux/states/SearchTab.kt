/*
 * Three plain constants, SEARCH, SCAN_QR and RECENT_SCANNED, with no fields.
 */
package com.rendarel.android.redux.states

enum class SearchTab {
    SEARCH,
    SCAN_QR,
    RECENT_SCANNED
}
