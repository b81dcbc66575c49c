/*
 * Immutable auction guest state holding the guest, cards, countries, a link-bidder collision, an
 * update flag and a dialog flow.
 */
package app.state2

import com.rendarel.android.data.models.local.AuctionGuest
import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.data.models.remote.LinkGuestBidder
import com.rendarel.android.objects.CountriesCollection
import com.rendarel.android.screens.checkinguestdetails.GuestDialogFlow

/**
 * There are no defaults, so every field must be passed; only isGuestUpdated is non-null.
 */
data class AuctionGuestState(
    val guest: AuctionGuest?,
    val creditCards: List<CreditCard>?,
    val countries: CountriesCollection?,
    val linkGuestBidderCollision: LinkGuestBidder?,
    val isGuestUpdated: Boolean,
    val dialogFlow: GuestDialogFlow?
)
