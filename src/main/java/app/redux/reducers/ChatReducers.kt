package app.redux.reducers

import app.chat.item.ChatItem
import app.common.util.ChatListUtils
import app.state.AppState
import app.state2.ChatState
import app.store2.combineReducers
import app.twilio.channel.UnreadStore
import com.rendarel.android.redux.actions.ChatAction
import com.twilio.chat.Channel
import redux.core.TypedReducer

object ChatReducers {

    fun getReducer() = reducer

    private val initializationStatusReducer =
        TypedReducer(
            true,
            ChatAction.UpdateState.InitializationStatus::class,
            InitializationStatusReducer
        )

    private val channelReducer = TypedReducer(true, ChatAction.Channel::class, ChannelReducer)

    private val insertAtStartReducer =
        TypedReducer(
            true,
            ChatAction.UpdateState.Messages.InsertAtStart::class,
            InsertAtStartReducer
        )

    private val insertAtEndReducer =
        TypedReducer(true, ChatAction.UpdateState.Messages.InsertAtEnd::class, InsertAtEndReducer)

    private val deleteReducer =
        TypedReducer(true, ChatAction.UpdateState.Messages.Delete::class, DeleteMessagesReducer)

    private val loadingStatusReducer =
        TypedReducer(
            true,
            ChatAction.UpdateState.Messages.LoadingStatus::class,
            LoadingStatusReducer
        )

    private val unreadMessagesReducer =
        TypedReducer(true, ChatAction.UpdateState.UnreadMessages::class, UnreadMessagesReducer)

    private val reducer =
        combineReducers(
            initializationStatusReducer,
            channelReducer,
            insertAtStartReducer,
            insertAtEndReducer,
            loadingStatusReducer,
            unreadMessagesReducer,
            deleteReducer
        )

    private object DeleteMessagesReducer :
        (AppState, ChatAction.UpdateState.Messages.Delete) -> AppState {
        override fun invoke(
            state: AppState,
            action: ChatAction.UpdateState.Messages.Delete
        ): AppState {

            val chatState = when (action) {

                is ChatAction.UpdateState.Messages.Delete.Event -> {

                    val newChatItems = ChatListUtils.excludeWithId(
                        state.chatState.eventChatItemsState.chatItems,
                        action.index
                    )

                    val newEventChatItemsState = state.chatState.eventChatItemsState.copy(
                        chatItems = newChatItems
                    )

                    state.chatState.copy(eventChatItemsState = newEventChatItemsState)
                }

                is ChatAction.UpdateState.Messages.Delete.Support -> {

                    val newChatItems = ChatListUtils.excludeWithId(
                        state.chatState.supportChatItemsState.chatItems,
                        action.index
                    )

                    val newSupportChatItemsState = state.chatState.supportChatItemsState.copy(
                        chatItems = newChatItems
                    )

                    state.chatState.copy(supportChatItemsState = newSupportChatItemsState)
                }
            }

            return state.copy(chatState = chatState)
        }
    }

    private object InitializationStatusReducer :
        (AppState, ChatAction.UpdateState.InitializationStatus) -> AppState {
        override fun invoke(
            state: AppState,
            action: ChatAction.UpdateState.InitializationStatus
        ): AppState {
            val newChatState = state.chatState.copy(chatClientStatus = action.status)
            return state.copy(chatState = newChatState)
        }
    }

    private object ChannelReducer : (AppState, ChatAction.Channel) -> AppState {
        override fun invoke(state: AppState, action: ChatAction.Channel): AppState {

            var chatState = state.chatState

            chatState = when (action) {

                is ChatAction.Channel.Event.Join.Success -> {
                    chatState.copy(joinedEventChannel = action.channel)
                }

                is ChatAction.Channel.Event.Disconnect.Success -> {
                    chatState.copy(
                        joinedEventChannel = null,
                        eventChatItemsState = ChatState.ChatItemsState(),
                        eventUnreadMessageState = ChatState.UnreadMessagesState()
                    )
                }

                is ChatAction.Channel.AuctionSupport.Join.Success -> {
                    chatState.copy(joinedAuctionSupportChannel = action.channel)
                }

                is ChatAction.Channel.AuctionSupport.Disconnect.Success -> {
                    chatState.copy(
                        joinedAuctionSupportChannel = null,
                        supportChatItemsState = ChatState.ChatItemsState(),
                        supportUnreadMessagesState = ChatState.UnreadMessagesState()
                    )
                }

                // Other actions leave the chat state unchanged
                else -> chatState
            }

            return state.copy(chatState = chatState)
        }
    }

    private object InsertAtEndReducer : (AppState, ChatAction.UpdateState.Messages.InsertAtEnd) -> AppState {
        override fun invoke(
            state: AppState,
            action: ChatAction.UpdateState.Messages.InsertAtEnd
        ): AppState {

            val chatState = when (action) {

                is ChatAction.UpdateState.Messages.InsertAtEnd.Event -> {

                    var eventUnreadMessageState =
                        state.chatState.eventUnreadMessageState

                    val newChatItems = ChatListUtils.concat(
                        state.chatState.eventChatItemsState.chatItems,
                        action.chatItems
                    )

                    val newEventChatItemsState = state.chatState.eventChatItemsState
                        .copy(
                            isLoadingNow = action.isLoading,
                            isLastPage = action.isLastPage,
                            chatItems = newChatItems
                        )

                    state.chatState.joinedEventChannel
                        ?.let { channel ->
                            val unreadState = getUnreadState(newChatItems, channel)
                            unreadState?.let { unreadMessagesState -> eventUnreadMessageState = unreadMessagesState }
                        }

                    state.chatState.copy(
                        eventChatItemsState = newEventChatItemsState,
                        eventUnreadMessageState = eventUnreadMessageState
                    )
                }

                is ChatAction.UpdateState.Messages.InsertAtEnd.Support -> {

                    var supportUnreadMessageState =
                        state.chatState.supportUnreadMessagesState

                    val newChatItems = ChatListUtils.concat(
                        state.chatState.supportChatItemsState.chatItems,
                        action.chatItems
                    )

                    val newSupportChatItemsState = state.chatState.supportChatItemsState
                        .copy(
                            isLoadingNow = action.isLoading,
                            isLastPage = action.isLastPage,
                            chatItems = newChatItems
                        )

                    state.chatState.joinedAuctionSupportChannel
                        ?.let {channel ->
                            val unreadState = getUnreadState(newChatItems, channel)
                            unreadState?.let { unreadMessagesState -> supportUnreadMessageState = unreadMessagesState }
                        }

                    state.chatState.copy(
                        supportChatItemsState = newSupportChatItemsState,
                        supportUnreadMessagesState = supportUnreadMessageState
                    )
                }
            }

            return state.copy(chatState = chatState)
        }

    }

    private object InsertAtStartReducer : (AppState, ChatAction.UpdateState.Messages.InsertAtStart) -> AppState {
        override fun invoke(
            state: AppState,
            action: ChatAction.UpdateState.Messages.InsertAtStart
        ): AppState {

            val chatState = when (action) {

                is ChatAction.UpdateState.Messages.InsertAtStart.Event -> {

                    var eventUnreadMessageState =
                        state.chatState.eventUnreadMessageState


                    val newChatItems = ChatListUtils.concatReversed(
                        state.chatState.eventChatItemsState.chatItems,
                        action.chatItems
                    )

                    val newEventChatItemsState = state.chatState.eventChatItemsState
                        .copy(chatItems = newChatItems)

                    state.chatState.joinedEventChannel
                        ?.let {channel ->
                            val unreadState = getUnreadState(newChatItems, channel)
                            unreadState?.let { unreadMessagesState -> eventUnreadMessageState = unreadMessagesState }
                        }

                    state.chatState.copy(
                        eventChatItemsState = newEventChatItemsState,
                        eventUnreadMessageState = eventUnreadMessageState
                    )
                }

                is ChatAction.UpdateState.Messages.InsertAtStart.Support -> {

                    var supportUnreadMessageState =
                        state.chatState.supportUnreadMessagesState


                    val newChatItems = ChatListUtils.concatReversed(
                        state.chatState.supportChatItemsState.chatItems,
                        action.chatItems
                    )

                    val newSupportChatItemsState = state.chatState.supportChatItemsState
                        .copy(chatItems = newChatItems)

                    state.chatState.joinedAuctionSupportChannel
                        ?.let {channel ->
                            val unreadState = getUnreadState(newChatItems, channel)
                            unreadState?.let { unreadMessagesState -> supportUnreadMessageState = unreadMessagesState }
                        }

                    state.chatState.copy(
                        supportChatItemsState = newSupportChatItemsState,
                        supportUnreadMessagesState = supportUnreadMessageState
                    )
                }
            }

            return state.copy(chatState = chatState)
        }
    }

    private object UnreadMessagesReducer : (AppState, ChatAction.UpdateState.UnreadMessages) -> AppState {
        override fun invoke(
            state: AppState,
            action: ChatAction.UpdateState.UnreadMessages
        ): AppState {

            val chatState = when (action) {

                is ChatAction.UpdateState.UnreadMessages.Event ->
                    state.chatState.copy(
                        eventUnreadMessageState =
                        ChatState.UnreadMessagesState(
                            qty = action.qty,
                            lastMessageIndex = action.lastMessageIndex
                        )
                    )

                is ChatAction.UpdateState.UnreadMessages.Support ->
                    state.chatState.copy(
                        supportUnreadMessagesState =
                        ChatState.UnreadMessagesState(
                            qty = action.qty,
                            lastMessageIndex = action.lastMessageIndex
                        )
                    )
            }

            return state.copy(chatState = chatState)
        }
    }

    private object LoadingStatusReducer : (AppState, ChatAction.UpdateState.Messages.LoadingStatus) -> AppState {
        override fun invoke(
            state: AppState,
            action: ChatAction.UpdateState.Messages.LoadingStatus
        ): AppState {

            val chatState = when (action) {

                is ChatAction.UpdateState.Messages.LoadingStatus.Event -> {
                    val eventChatItemsState = state.chatState.eventChatItemsState
                        .copy(isLoadingNow = action.isLoading)

                    state.chatState.copy(eventChatItemsState = eventChatItemsState)
                }

                is ChatAction.UpdateState.Messages.LoadingStatus.Support -> {

                    val supportChatItemsState = state.chatState.supportChatItemsState
                        .copy(isLoadingNow = action.isLoading)

                    state.chatState.copy(supportChatItemsState = supportChatItemsState)
                }
            }

            return state.copy(chatState = chatState)
        }
    }

    // Computes the unread state of the channel from the given messages
    private fun getUnreadState(
        messages: List<ChatItem>,
        channel: Channel
    ): ChatState.UnreadMessagesState? {

        if (messages.isEmpty()) return null

        val lastConsumedMessageIndex = UnreadStore.getLastIndex(channel.uniqueName)
        val channelInitatingStore = UnreadStore.getDefaultValue()

        return if (lastConsumedMessageIndex == channelInitatingStore) {

            /** nothing consumed yet,
             *  so every message of the channel counts as unread*/

            val lastMessageIndex = channel.lastMessageIndex ?: -1L
            val nextMessageIndex = lastMessageIndex + 1

            ChatState.UnreadMessagesState(qty = nextMessageIndex, lastMessageIndex = lastMessageIndex)

        } else {

            // Computing unread messages
            val lastConsumedMessageIndex = UnreadStore.getLastIndex(channel.uniqueName)

            var unreadMessagesStorage = 0L
            var startIndexForMessageSeparator = -1L

            messages.forEach { item ->

                //  Date separators and own messages are not counted as unread
                if (item !is ChatItem.MyMessage && item !is ChatItem.DateSeparator) {
                    if (item.index > lastConsumedMessageIndex) ++unreadMessagesStorage
                }

                if (startIndexForMessageSeparator == -1L) startIndexForMessageSeparator = item.index
            }

            if (startIndexForMessageSeparator != -1L)
                ChatState.UnreadMessagesState(
                    qty = unreadMessagesStorage,
                    lastMessageIndex = startIndexForMessageSeparator
                )
            else null
        }
    }
}
