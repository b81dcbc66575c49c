/*
 * Handles a click on the service message screen by closing it and opening an auction.
 */
package com.rendarel.android.screens.servicemessage

import android.view.View
import app.auction.main.AuctionDetailsFragment
import com.rendarel.android.screens.main.MainActivity

class OnClickHandler(private val activity: ServiceMessageActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.run {
            finish()
            with(AuctionDetailsFragment) {
                // When logged in, the auction opens right away; otherwise, after login, the user
                // is refreshed and then the auction opens.
                if (isLoggedIn()) {
                    MainActivity.openLogin(activity)
                    openAuction(activity)
                } else {
                    MainActivity.openLoginAndWait(activity)
                    afterLogin {
                        refreshUser()
                        openAuction(activity)
                    }
                }
            }
        }
    }
}
