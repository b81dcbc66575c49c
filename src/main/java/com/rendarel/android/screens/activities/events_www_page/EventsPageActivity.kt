/*
 * Asks EventPageViewModel to prepare a URL on creation and waits for it through LiveData. With no
 * lot id in the intent it prepares the donation URL; otherwise it prepares the puzzle URL for that
 * lot. When a non-empty URL arrives, the activity clears it, opens WebPageActivity with it and
 * finishes, so the web page replaces this screen on the back stack.
 */
package com.rendarel.android.screens.activities.events_www_page

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.ui.eventpage.EventPageViewModel
import com.rendarel.android.geneticssale.R
import com.rendarel.android.screens.WebPageActivity

/**
 * The donate site for an auction, or a puzzle lot's page: EventPageMiddleware builds the
 * auto-login URL from the session's tokens, and the web page screen opens it.
 */
class EventsPageActivity : BaseActivity<EventPageViewModel>(EventPageViewModel::class) {

    override val layoutId = R.layout.activity_web_page

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeLiveData(viewModel.getPreparedUrl()) { url ->
            if (!url.isNullOrEmpty()) {
                // Clearing before launching means a later redelivery of the LiveData finds it
                // empty and does not open the page a second time.
                viewModel.clearPreparedUrl()
                WebPageActivity.start(this, url)
                finish()
            }
        }
        // A missing guid, including a null passed to start, becomes an empty string.
        val auctionGuid = intent.getStringExtra(EXTRA_AUCTION_GUID) ?: ""
        // NO_LOT (-1) is both the getIntExtra default and start's default lotId, so an intent
        // without a lot id takes the donation branch.
        val lotId = intent.getIntExtra(EXTRA_LOT_ID, NO_LOT)
        if (lotId == NO_LOT) viewModel.prepareDonationUrl(auctionGuid) else viewModel.preparePuzzleUrl(auctionGuid, lotId)
    }

    companion object {
        private const val EXTRA_AUCTION_GUID = "com.rendarel.android.screens.activities.events_www_page.AUCTION_GUID"
        private const val EXTRA_LOT_ID = "com.rendarel.android.screens.activities.events_www_page.LOT_ID"
        private const val NO_LOT = -1

        fun start(context: Context, auctionGuid: String?, lotId: Int = NO_LOT) {
            context.startActivity(Intent(context, EventsPageActivity::class.java)
                .putExtra(EXTRA_AUCTION_GUID, auctionGuid)
                .putExtra(EXTRA_LOT_ID, lotId))
        }
    }
}
