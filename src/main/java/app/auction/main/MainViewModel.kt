/*
 * Exposes slices of the app state store to the auction main screen as live data streams, and turns
 * screen events into store dispatches. Each stream starts from the view model's live state, drops
 * nulls and maps down to one field. Reload, donate, navigation, session end and chat join or
 * disconnect all go through store.dispatch. A private flag shared by initializeChat and
 * disconnectChat keeps the chat channels from being joined twice until a disconnect resets it.
 */
package app.auction.main

import app.base.ui.BaseViewModel
import app.util.SessionPrefs
import app.state.AppState
import app.common.util.distinct
import app.common.util.map as mapState
import com.rendarel.android.geneticssale.R
import com.rendarel.android.helpers.twilio.TwilioChatUtil
import com.rendarel.android.redux.actions.ChatAction
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.store.MainStore
import app.common.util.nonNull
import app.common.util.map
import app.common.util.mapNullable
import app.common.util.filter
import app.common.util.debounce

class MainViewModel(store: MainStore) :
    BaseViewModel<AppState>(store) {
    val mainState = (getLiveData().nonNull()).map { it.mainState }
    /**
     * This reads the same mainState field as mainState above, so the counters and categories below
     * come from the same object as hasAppealLots and nodeStatus.
     */
    val sessionState = (getLiveData().nonNull()).map { it.mainState }
    val winningCount = sessionState.nonNull().map { it.winningCount }.distinct()
    val losingCount = sessionState.nonNull().map { it.losingCount }.distinct()
    val purchasedCount = sessionState.nonNull().map { it.purchasedCount }.distinct()
    val categories = sessionState.nonNull().map { it.actualCategories }.distinct()
    val hasAppealLots = mainState.nonNull().map { it.hasAppealLots }.distinct()
    /**
     * The chain stays null-safe throughout, whereas the three auction flags below pass the auction
     * through nonNull before reading it.
     */
    val auctionStatus = mainState.mapNullable { it?.auction }.mapState { it?.status }.distinct()
    val nodeStatus = mainState.nonNull().map { it.nodeStatus }.distinct()
    val chatEnabled =
        ((mainState.mapNullable { it?.auction }).nonNull()).map { it.isEnabledChat }
    val customDonations =
        ((mainState.mapNullable { it?.auction }).nonNull()).map { it.isCustomDonationsEnabled }
    val creditCardSupport =
        ((mainState.mapNullable { it?.auction }).nonNull()).map { it.enableCreditCardSupport }

    // Prevents joining the chat channels more than once
    private var chatJoinStarted = false

    fun reloadAuction() {
        store.dispatch(MainAction.ReloadAuction.Start(true))
    }

    /**
     * Clears the join flag first so a later initializeChat can join again, then asks the store to
     * leave the event channel and the auction support channel.
     */
    fun disconnectChat() {
        chatJoinStarted = false
        store.dispatch(ChatAction.Channel.Event.Disconnect.Start)
        store.dispatch(ChatAction.Channel.AuctionSupport.Disconnect.Start)
    }

    fun getAuctionGuid() = state.mainState.auction?.auctionGuid ?: ""

    /**
     * For example, auction guid abc and user id 42 give support_abc_42, while getEventChannelName
     * builds event_abc from the same guid.
     */
    fun getSupportChannelName() = "support_${getAuctionGuid()}_${getUserId()}"

    fun getChatState() = (getLiveData().nonNull()).map { it.chatState }

    /**
     * Reads store.currentState directly rather than state; with no auction the paddle shows as
     * N/A, which then also appears in getCurrentUserLabel.
     */
    fun getCurrentPaddleNumber() =
        store.currentState.mainState.auction?.currentPaddleNumber ?: "N/A"

    fun getAuctionName() = store.currentState.mainState.auction?.name ?: ""

    fun getEventChannelName() = "event_${getAuctionGuid()}"

    /**
     * For example, full name Bidder with paddle 12 gives Bidder (12).
     */
    fun getCurrentUserLabel() = SessionPrefs.getUser().fullName + " (${getCurrentPaddleNumber()})"

    fun getUserId() = SessionPrefs.getUserIdString()

    /**
     * Ends the session in the store before navigating back to the auctions list, unlocking the
     * menu and sliding both screens out to the right.
     */
    fun endSession() {
        store.dispatch(MainAction.EndSession)
        store.dispatch(
            NavigationAction.Auctions().apply {
                lockMenu = MenuLock.UNLOCK
                inAnimation = R.anim.slide_in_to_right
                outAnimation = R.anim.slide_out_to_right
            }
        )
    }

    fun initializeChat() {
        val auction = state.mainState.auction
        // Joins only when the auction has chat enabled, neither channel is already joined and no
        // join is under way; if any condition fails the call does nothing.
        if (auction != null && auction.isEnabledChat && state.chatState.joinedEventChannel == null && state.chatState.joinedAuctionSupportChannel == null && !chatJoinStarted) {
            // Set before dispatching so that a second call arriving before the store records a
            // joined channel is skipped.
            chatJoinStarted = true
            val eventChannelJoin =
                ChatAction.Channel.Event.Join.Start(getEventChannelName(), getAuctionName())
            val supportChannelJoin = ChatAction.Channel.AuctionSupport.Join.Start(
                getSupportChannelName(),
                getCurrentUserLabel()
            )
            // With a ready client both joins go straight to the store, event channel first, then
            // support.
            if (state.chatState.chatClientStatus is TwilioChatUtil.InitializationStatus.Succeeded) {
                store.dispatch(
                    eventChannelJoin
                )
                store.dispatch(
                    supportChannelJoin
                )
            } else {
                // Chat client not ready yet: initialize it and join both channels afterwards
                store.dispatch(
                    ChatAction.InitializeSession(
                        auction.id,
                        listOf(eventChannelJoin, supportChannelJoin)
                    )
                )
            }
        }
    }

    fun openChat() {
        store.dispatch(NavigationAction.Chat)
    }

    fun donate() {
        store.dispatch(MainAction.Donate)
    }

    /**
     * Dispatches any navigation action unchanged, for callers that build their own.
     */
    fun navigate(action: NavigationAction) {
        store.dispatch(action)
    }
}
