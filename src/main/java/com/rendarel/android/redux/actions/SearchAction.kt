/*
 * Declares the search screen's actions: querying, switching tabs, deleting recent lots, and a QR
 * scan flow from raw text to recognised or unrecognised results.
 */
package com.rendarel.android.redux.actions

import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.redux.states.SearchTab

sealed class SearchAction {
    data class SearchBy(val query: String) : SearchAction()
    data class ChangeTab(val tab: SearchTab) : SearchAction()
    /**
     * Carries the raw scanned text. LotQrRecognized carries the matching Lot, while
     * LotQrNotRecognized carries nothing.
     */
    data class ScannedQr(val text: String) : SearchAction()
    data class LotQrRecognized(val lot: Lot) : SearchAction()
    object LotQrNotRecognized : SearchAction()
    object ResetScanState : SearchAction()
    data class DeleteRecent(val lot: Lot) : SearchAction()
}
