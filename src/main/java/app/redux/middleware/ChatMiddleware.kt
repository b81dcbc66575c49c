/*
 * Handles chat actions by passing each one on to the next middleware first, then running the
 * Twilio work in coroutines and dispatching status, success or failure actions back to the store.
 * A session starts by fetching configs for the auction, then initializing the client, then
 * dispatching the join actions carried in InitializeSession, so those joins run only after the
 * client is up. Each successful join installs a new controller for its chat mode, and the send,
 * paging and disconnect handlers then reach it through the two volatile fields. Repository calls
 * come from delegation to the ChatRepository passed in.
 */
package app.redux.middleware

import app.chat.errors.ChatErrorException
import app.state.AppState
import app.store2.Store
import app.twilio.channel.ChannelMessagesController
import app.twilio.channel.ChannelMessagesController.ChatMode
import app.twilio.channel.UnreadStore
import app.util.ErrorLogger
import app.util.SessionPrefs
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.ChatRepository
import com.rendarel.android.helpers.twilio.TwilioChatUtil
import com.rendarel.android.redux.actions.ChatAction
import com.twilio.chat.Channel
import kotlinx.coroutines.launch
import redux.core.TypedMiddleware

/**
 * Twilio chat effects: starts the chat session, joins and leaves the event and support channels,
 * sends messages, pages the history and marks the channels read. Each joined channel is followed
 * by a [ChannelMessagesController] that feeds its messages into the store.
 */
class ChatMiddleware(
    private val repository: ChatRepository,
    executors: AppExecutors
) : BaseMiddleware<AppState>(executors), ChatRepository by repository {

    @Volatile
    private var eventController: ChannelMessagesController? = null

    /**
     * The same for the support channel's controller.
     */
    @Volatile
    private var supportController: ChannelMessagesController? = null

    /**
     * Reports Initializing before any network call; a config failure is logged and ends in
     * Failed(null), with no error info.
     */
    private val initializeSessionAction = TypedMiddleware<AppState, ChatAction.InitializeSession>(
        false, ChatAction.InitializeSession::class
    ) { store, action, next ->
        next(action)
        launch {
            store.dispatch(ChatAction.UpdateState.InitializationStatus(TwilioChatUtil.InitializationStatus.Initializing))
            getTwilioConfigs(action.auctionId).withResult({
                // A null token becomes an empty string instead of stopping the session here.
                initializeClient(store, it.token ?: "", action.joinToChannelActions)
            }, {
                ErrorLogger.logError(TAG, "Can't get chat configs", it)
                store.dispatch(ChatAction.UpdateState.InitializationStatus(TwilioChatUtil.InitializationStatus.Failed(null)))
            })
        }
    }

    /**
     * On success dispatches the returned status, then each queued join action in list order; on
     * failure, error info is attached only when the error is a ChatErrorException, otherwise the
     * status is Failed(null).
     */
    private suspend fun initializeClient(store: Store<AppState>, token: String, joinToChannelActions: List<Any>) {
        initializeTwilioClient(token, SessionPrefs.getGcmDeviceId()).withResult({
            store.dispatch(ChatAction.UpdateState.InitializationStatus(it))
            joinToChannelActions.forEach { store.dispatch(it) }
        }, {
            ErrorLogger.logError(TAG, "Can't initialize chat client", it)
            store.dispatch(
                ChatAction.UpdateState.InitializationStatus(
                    TwilioChatUtil.InitializationStatus.Failed((it as? ChatErrorException)?.errorInfo)
                )
            )
        })
    }

    private val joinEventAction = TypedMiddleware<AppState, ChatAction.Channel.Event.Join.Start>(
        false, ChatAction.Channel.Event.Join.Start::class
    ) { store, action, next ->
        next(action)
        launch {
            // join gives null when joining fails, so neither Success nor a new controller follows.
            join(store, action.name, action.friendlyName)?.let { channel ->
                store.dispatch(ChatAction.Channel.Event.Join.Success(channel))
                // The earlier controller is detached before it is replaced, so a repeated join
                // does not leave it running next to the new one.
                eventController?.detach()
                eventController = ChannelMessagesController(store, channel, ChatMode.EVENT)
            }
        }
    }

    private val joinSupportAction = TypedMiddleware<AppState, ChatAction.Channel.AuctionSupport.Join.Start>(
        false, ChatAction.Channel.AuctionSupport.Join.Start::class
    ) { store, action, next ->
        next(action)
        launch {
            join(store, action.name, action.friendlyName)?.let { channel ->
                store.dispatch(ChatAction.Channel.AuctionSupport.Join.Success(channel))
                supportController?.detach()
                supportController = ChannelMessagesController(store, channel, ChatMode.SUPPORT)
            }
        }
    }

    // Joins the channel and sets the user's name and paddle number on the membership
    private suspend fun join(store: Store<AppState>, name: String, friendlyName: String): Channel? {
        val result = joinToChannel(name, friendlyName)
        val channel = result.data
        if (channel == null) {
            ErrorLogger.logError(TAG, "Can't join channel $name", result.error)
            return null
        }
        // Without an auction or a paddle number the membership gets an empty paddle number.
        val paddleNumber = store.state.mainState.auction?.currentPaddleNumber ?: ""
        // A failure to set the attributes is only logged; the channel is still returned as joined.
        initializeMemberAttributes(channel, paddleNumber).error?.let {
            ErrorLogger.logError(TAG, "Can't set member attributes in channel $name", it)
        }
        return channel
    }

    private val disconnectEventAction = TypedMiddleware<AppState, ChatAction.Channel.Event.Disconnect.Start>(
        false, ChatAction.Channel.Event.Disconnect.Start::class
    ) { store, action, next ->
        next(action)
        // The channel is read and the controller dropped before the coroutine starts, so sends and
        // paging find no controller even while the leave is still running.
        val channel = store.state.chatState.joinedEventChannel
        eventController?.detach()
        eventController = null
        launch {
            channel?.let { leave(it) }
            // Success is dispatched whatever leave did, and also when no channel was joined.
            store.dispatch(ChatAction.Channel.Event.Disconnect.Success)
        }
    }

    private val disconnectSupportAction = TypedMiddleware<AppState, ChatAction.Channel.AuctionSupport.Disconnect.Start>(
        false, ChatAction.Channel.AuctionSupport.Disconnect.Start::class
    ) { store, action, next ->
        next(action)
        // Same order as the event disconnect: read the channel, drop the controller, then leave.
        val channel = store.state.chatState.joinedAuctionSupportChannel
        supportController?.detach()
        supportController = null
        launch {
            channel?.let { leave(it) }
            store.dispatch(ChatAction.Channel.AuctionSupport.Disconnect.Success)
        }
    }

    // The local side is disconnected either way; a failed leave is only logged
    private suspend fun leave(channel: Channel) {
        // A false result is logged without a throwable, an error is logged with it; neither stops
        // the caller.
        leaveChannel(channel).withResult({
            if (!it) ErrorLogger.logError(TAG, "Can't leave channel ${channel.uniqueName}", null)
        }, {
            ErrorLogger.logError(TAG, "Can't leave channel ${channel.uniqueName}", it)
        })
    }

    private val sendAction = TypedMiddleware<AppState, ChatAction.Messages.Send>(
        true, ChatAction.Messages.Send::class
    ) { store, action, next ->
        next(action)
        // The message goes to the controller of its own chat mode; if that channel is not joined
        // it is only logged and dropped.
        val controller = when (action) {
            is ChatAction.Messages.Send.Event -> eventController
            is ChatAction.Messages.Send.Support -> supportController
        }
        if (controller == null) {
            ErrorLogger.logError(TAG, "Can't send message: channel is not joined", null)
        } else launch {
            val imageUri = action.imageUri
            // The controller shows the send error itself
            if (imageUri != null) controller.sendMedia(imageUri).await()
            else controller.sendTextMessage(action.text).await()
        }
    }

    private val fetchNextPortionAction = TypedMiddleware<AppState, ChatAction.Messages.OrderFetchNextPortion>(
        true, ChatAction.Messages.OrderFetchNextPortion::class
    ) { store, action, next ->
        next(action)
        // Paging stops once the state marks that channel's history as at its last page, and does
        // nothing without a controller.
        when (action) {
            ChatAction.Messages.OrderFetchNextPortion.Event ->
                if (!store.state.chatState.eventChatItemsState.isLastPage) eventController?.fetchPreviousMessages()
            ChatAction.Messages.OrderFetchNextPortion.Support ->
                if (!store.state.chatState.supportChatItemsState.isLastPage) supportController?.fetchPreviousMessages()
        }
    }

    private val clearUnreadAction = TypedMiddleware<AppState, ChatAction.UnreadMessages.Clear>(
        true, ChatAction.UnreadMessages.Clear::class
    ) { store, action, next ->
        next(action)
        when (action) {
            // Runs without a coroutine: markRead stores the index, then an update with a count of
            // 0 is dispatched; nothing happens if the channel is not joined.
            ChatAction.UnreadMessages.Clear.Event -> store.state.chatState.joinedEventChannel?.let {
                store.dispatch(ChatAction.UpdateState.UnreadMessages.Event(qty = 0L, lastMessageIndex = markRead(it)))
            }
            ChatAction.UnreadMessages.Clear.Support -> store.state.chatState.joinedAuctionSupportChannel?.let {
                store.dispatch(ChatAction.UpdateState.UnreadMessages.Support(qty = 0L, lastMessageIndex = markRead(it)))
            }
        }
    }

    // Records the channel's newest message as read and returns its index
    private fun markRead(channel: Channel): Long {
        // A channel with a null lastMessageIndex is stored with the "nothing read" value of
        // UnreadStore; for a newest index of 41, 41 is stored and dispatched.
        val lastIndex = channel.lastMessageIndex ?: UnreadStore.getDefaultValue()
        UnreadStore.setLastIndex(channel.uniqueName, lastIndex)
        return lastIndex
    }

    /**
     * The getter builds a new list on each read, holding the eight handlers above.
     */
    override val handlers: List<(Store<AppState>, Any, (Any) -> Unit) -> Unit>
        get() = listOf(
            initializeSessionAction,
            joinEventAction,
            joinSupportAction,
            disconnectEventAction,
            disconnectSupportAction,
            sendAction,
            fetchNextPortionAction,
            clearUnreadAction
        )

    companion object {
        private const val TAG = "ChatMiddleware"
    }
}
