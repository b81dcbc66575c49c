package app.auction.main

import app.client.core.base.BaseViewModel
import app.util.SessionPrefs
import app.client.core.state.AppState
import app.client.core.util.distinct
import app.client.core.util.mapState
import com.rendarel.android.geneticssale.R
import com.rendarel.android.helpers.twilio.TwilioChatUtil
import com.rendarel.android.redux.actions.ChatAction
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.store.MainStore
import g.r.a.c_2

class MainViewModel(store: MainStore) :
    BaseViewModel<AppState>(store) {
    val mainState = c_2.e(c_2.f(stateData())) { it.mainState }
    val sessionState = c_2.e(c_2.f(stateData())) { it.mainState }
    val unreadCount = c_2.e(c_2.f(sessionState)) { it.winningCount }.distinct()
    val bidCount = c_2.e(c_2.f(sessionState)) { it.losingCount }.distinct()
    val pendingCount = c_2.e(c_2.f(sessionState)) { it.purchasedCount }.distinct()
    val participants = c_2.e(c_2.f(sessionState)) { it.actualCategories }.distinct()
    val chatAvailable = c_2.e(c_2.f(mainState)) { it.hasAppealLots }.distinct()
    val auctionStatus = c_2.d(mainState) { it?.auction }.mapState { it.status }.distinct()
    val nodeStatus = c_2.e(c_2.f(mainState)) { it.nodeStatus }.distinct()
    val chatEnabled =
        c_2.e(c_2.f(c_2.d(mainState) { it?.auction })) { it.isEnabledChat }
    val customDonations =
        c_2.e(c_2.f(c_2.d(mainState) { it?.auction })) { it.isCustomDonationsEnabled }
    val creditCardSupport =
        c_2.e(c_2.f(c_2.d(mainState) { it?.auction })) { it.enableCreditCardSupport }

    // Prevents joining the chat channels more than once
    private var chatJoinStarted = false

    fun reloadAuction() {
        store().k(MainAction.ReloadAuction.Start(true))
    }

    fun disconnectChat() {
        store().k(ChatAction.Channel.Event.Disconnect.Start)
        store().k(ChatAction.Channel.AuctionSupport.Disconnect.Start)
    }

    fun getAuctionGuid() = currentState().mainState.auction?.auctionGuid ?: ""

    fun getSupportChannelName() = "support_${getAuctionGuid()}_${getUserId()}"

    fun getChatState() = c_2.e(c_2.f(stateData())) { it.chatState }

    fun getCurrentPaddleNumber() =
        store().m().mainState.auction?.currentPaddleNumber ?: "N/A"

    fun getAuctionName() = store().m().mainState.auction?.name ?: ""

    fun getEventChannelName() = "event_${getAuctionGuid()}"

    fun getCurrentUserLabel() = SessionPrefs.getUser().fullName + " (${getCurrentPaddleNumber()})"

    fun getUserId() = SessionPrefs.getUserIdString()

    fun endSession() {
        store().k(MainAction.EndSession)
        store().k(
            NavigationAction.Auctions().apply {
                lockMenu = MenuLock.UNLOCK
                inAnimation = R.anim.slide_in_to_right
                outAnimation = R.anim.slide_out_to_right
            }
        )
    }

    fun initializeChat() {
        val auction = currentState().mainState.auction
        if (auction != null && auction.isEnabledChat && currentState().chatState.joinedEventChannel == null && currentState().chatState.joinedAuctionSupportChannel == null && !chatJoinStarted) {
            chatJoinStarted = true
            val eventChannelJoin =
                ChatAction.Channel.Event.Join.Start(getEventChannelName(), getAuctionName())
            val supportChannelJoin = ChatAction.Channel.AuctionSupport.Join.Start(
                getSupportChannelName(),
                getCurrentUserLabel()
            )
            if (currentState().chatState.chatClientStatus is TwilioChatUtil.InitializationStatus.Succeeded) {
                store().k(
                    eventChannelJoin
                )
                store().k(
                    supportChannelJoin
                )
            } else {
                // Chat client not ready yet: initialize it and join both channels afterwards
                store().k(
                    ChatAction.InitializeSession(
                        auction.id,
                        listOf(eventChannelJoin, supportChannelJoin)
                    )
                )
            }
        }
    }

    fun openChat() {
        store().k(NavigationAction.Chat)
    }

    fun donate() {
        store().k(MainAction.Donate)
    }

    fun navigate(action: NavigationAction) {
        store().k(action)
    }
}
