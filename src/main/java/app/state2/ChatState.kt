/*
 * Holds the state of two separate chats, an event chat and a support chat, each with its own
 * joined channel, item list state and unread counter, plus the chat client's startup status and
 * configs. All fields are immutable, so a change means building a new instance, for example with
 * copy.
 */
package app.state2

import app.chat.item.ChatItem
import com.rendarel.android.data.models.local.TwilioConfigs
import com.rendarel.android.helpers.twilio.TwilioChatUtil
import com.twilio.chat.Channel

data class ChatState(
    val chatClientStatus: TwilioChatUtil.InitializationStatus = TwilioChatUtil.InitializationStatus.NotStarted,
    val chatConfigs: TwilioConfigs? = null,
    val joinedEventChannel: Channel? = null,
    val joinedAuctionSupportChannel: Channel? = null,
    val eventChatItemsState: ChatItemsState = ChatItemsState(),
    val supportChatItemsState: ChatItemsState = ChatItemsState(),
    val eventUnreadMessageState: UnreadMessagesState = UnreadMessagesState(),
    val supportUnreadMessagesState: UnreadMessagesState = UnreadMessagesState()
) {

    /**
     * Computed on each read by adding the two unread quantities, so 3 event plus 2 support gives
     * 5.
     */
    val totalUnreadCount: Long
        get() = eventUnreadMessageState.qty + supportUnreadMessagesState.qty

    /**
     * Loading state of one chat's item list; the defaults describe an empty list that is neither
     * loading nor on its last page.
     */
    data class ChatItemsState(
        val isLoadingNow: Boolean = false,
        val isLastPage: Boolean = false,
        val chatItems: List<ChatItem> = listOf()
    )

    /**
     * Unread quantity for one chat, kept with a message index; both start at zero.
     */
    data class UnreadMessagesState(
        val qty: Long = 0L,
        val lastMessageIndex: Long = 0L,
    )

}
