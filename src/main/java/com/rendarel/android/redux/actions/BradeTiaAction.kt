/*
 * Sealed hierarchy of BradeTia actions, so a `when` over them can be exhaustive; downloading is
 * modelled as Start followed by Success or Error.
 */
package com.rendarel.android.redux.actions

import com.rendarel.android.data.models.local.BradeTiaItem

sealed class BradeTiaAction {

    sealed class DownloadAll : BradeTiaAction() {
        object Start : DownloadAll()
        class Success(val donations: List<BradeTiaItem>) : DownloadAll()
        class Error(private val msg: String) : DownloadAll()
    }

    sealed class Update : BradeTiaAction() {
        /**
         * Carries the id of one item and the status to give it.
         */
        class DonationStatus(val id: Long, val status: BradeTiaItem.Status) : Update()
    }

    class ActivateDonations(val id: Long) : BradeTiaAction()
    class PauseDonations(val id: Long) : BradeTiaAction()

}
