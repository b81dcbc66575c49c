/*
 * Names the three lot data tabs passed to LotController's tabClicked.
 */
package com.rendarel.android.screens.lotdetails.adapter

enum class LotDataTab {
    DETAILS, FINE_PRINT, HISTORY
}
