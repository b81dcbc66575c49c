package app.shared.base.screens.auction

import com.rendarel.android.app.BaseApp
import com.rendarel.android.screens.main.MainActivity

/** Whether the auction screen (MainActivity showing an auction's details) is open. */
object AuctionScreen {
    fun isOpen(): Boolean =
        BaseApp.ctx.activityWatcher.findActivity(MainActivity::class.java)?.findLotFragment()?.isAdded == true
}
