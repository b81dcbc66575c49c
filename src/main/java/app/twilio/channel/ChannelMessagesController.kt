/*
 * Mirrors one chat channel's messages into the app store, for either an event chat or a support
 * chat. On construction it registers itself as the channel's listener, sets a cursor one past the
 * newest message index and starts loading older history in pages of 20. Each page is appended with
 * InsertAtEnd and moves the cursor further back. Live additions, deletions and member departures
 * arrive through the listener callbacks and are dispatched at once, new items via InsertAtStart.
 * Sending goes through builder objects, and failed sends come back through showSendError.
 */
package app.twilio.channel

import android.net.Uri
import app.chat.errors.ChatException
import app.chat.item.ChatItem
import app.chat.item.ChatItem.MediaCallback
import app.common.util.ResourceUtils
import app.state.AppState
import app.store2.Store
import app.util.ErrorLogger
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.ChatAction
import com.rendarel.android.redux.actions.DialogAction
import com.twilio.chat.CallbackListener
import com.twilio.chat.Channel
import com.twilio.chat.ChannelListener
import com.twilio.chat.ErrorInfo
import com.twilio.chat.Member
import com.twilio.chat.Message
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * type selects the Event or Support variant of every action this controller dispatches, and each
 * when below handles both values.
 */
class ChannelMessagesController(
    private val store: Store<AppState>,
    val channel: Channel,
    private val type: ChatMode
) : ChannelListener {

    /**
     * Index passed to the next history request. It starts at lastMessageIndex + 1, or at 0 for a
     * null index, and is lowered after each page; it is volatile because the page load runs on a
     * Default-dispatcher thread.
     */
    @Volatile
    var cursor: Long
        private set

    /**
     * Prevents overlapping page loads: it is checked and set inside a block synchronized on the
     * controller, and cleared in the load's finally.
     */
    @Volatile
    private var loading = false

    init {
        // Registering before the first fetch means messages that arrive while history is loading
        // still reach onMessageAdded.
        channel.addListener(this)
        // With lastMessageIndex 57 the cursor becomes 58; with a null index it becomes -1 + 1 = 0.
        cursor = (channel.lastMessageIndex?.toLong() ?: -1L) + 1
        // This must run after cursor is assigned, because the load reads it.
        fetchPreviousMessages()
    }

    fun detach() {
        // Stops the callbacks below from reaching this controller; a load already running is not
        // cancelled and still dispatches its page.
        channel.removeListener(this)
    }

    /**
     * Fetch next part of previous messages,
     * containing 20 messages.
     */
    fun fetchPreviousMessages() {
        // The scope is created per call and not stored, so the caller gets no handle to the load.
        CoroutineScope(Dispatchers.Default)
            .launch {
                // Up to 5 attempts, waiting while another load is still running
                loop@ for (i in 0..4) {
                    // The check-and-set happens under the controller's lock so that only one
                    // caller loads at a time. With 5 tries 500 ms apart, a caller that never
                    // acquires it waits 2.5 s in total and then gives up without loading.
                    val acquired = synchronized(this@ChannelMessagesController) {
                        if (loading) {
                            false
                        } else {
                            loading = true
                            true
                        }
                    }
                    if (!acquired) {
                        delay(500)
                        continue@loop
                    }
                    // Shows the loading indicator. A successful page clears it through the
                    // isLoading = false carried by InsertAtEnd, and a failure clears it through
                    // the explicit false in the catch.
                    dispatchLoadingStatus(true)
                    try {
                        val messages = readMessagesBefore(
                            channel = channel,
                            cursor = cursor,
                            before = 20
                        ).await()
                        synchronized(this) {
                            dispatchMessages(
                                needInsertAtStart = false,
                                items = messages
                            )
                            // Moves the cursor below the page's last item, which is the first one
                            // the SDK delivered, since readMessagesBefore reverses the list. If
                            // that item's index is 38, the next load starts at 37; an empty page
                            // sets 0.
                            cursor = if (messages.isNotEmpty()) {
                                messages.last().index - 1
                            } else {
                                0
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure, including the ChatException from onError, is logged and
                        // ends this call. The cursor stays unchanged, so the next call asks for
                        // the same page.
                        ErrorLogger.logError(
                            "TwilioChatMessagesManag",
                            "[$type] Can't read messages",
                            e
                        )
                        dispatchLoadingStatus(false)
                    } finally {
                        // Cleared on both paths so that later calls can acquire the load.
                        loading = false
                    }
                    // Each call loads at most one page; the loop only serves the waiting.
                    return@launch
                }
            }
    }

    /**
     * Called by SendMessageCallback when a send fails. The error is put into the toast text
     * through its string form, so a null error reads as null.
     */
    internal fun showSendError(error: ErrorInfo?) {
        store.dispatch(
            action = DialogAction.ShowToast(
                text = "Can't send message [ $error ]",
                1,
                17
            )
        )
    }

    private fun dispatchLoadingStatus(isLoading: Boolean) = when (type) {
        ChatMode.EVENT -> store.dispatch(
            action = ChatAction.UpdateState.Messages.LoadingStatus.Event(
                isLoading = isLoading
            )
        )
        ChatMode.SUPPORT -> store.dispatch(
            action = ChatAction.UpdateState.Messages.LoadingStatus.Support(
                isLoading = isLoading
            )
        )
    }

    private fun dispatchMessages(
        needInsertAtStart: Boolean,
        items: List<ChatItem>
    ) {
        // A page counts as the last one when it is empty or its final item has message index 0;
        // for example, a page ending with index 0 sets isLastPage.
        val isLastItemPresent = items.isEmpty() || items.last().index == 0L
        // Live items go to the start of the list and history pages to the end; only history pages
        // carry isLastPage and clear the loading flag.
        when (needInsertAtStart) {
            true -> when (type) {
                ChatMode.EVENT -> store.dispatch(
                    action = ChatAction.UpdateState.Messages.InsertAtStart.Event(
                        chatItems = items
                    )
                )
                ChatMode.SUPPORT -> store.dispatch(
                    action = ChatAction.UpdateState.Messages.InsertAtStart.Support(
                        chatItems = items
                    )
                )
            }
            false -> when (type) {
                ChatMode.EVENT -> store.dispatch(
                    action = ChatAction.UpdateState.Messages.InsertAtEnd.Event(
                        chatItems = items,
                        isLoading = false,
                        isLastPage = isLastItemPresent
                    )
                )
                ChatMode.SUPPORT -> store.dispatch(
                    action = ChatAction.UpdateState.Messages.InsertAtEnd.Support(
                        chatItems = items,
                        isLoading = false,
                        isLastPage = isLastItemPresent
                    )
                )
            }
        }
    }

    override fun onMessageAdded(message: Message) {
        val chatItem = ChatItem.create(message)
        // Media items are dispatched only from loadMedia's callback, so each appears once its
        // media has loaded.
        if (chatItem is MediaCallback) {
            chatItem.loadMedia {
                dispatchMessages(
                    needInsertAtStart = true,
                    items = listOf(chatItem)
                )
            }
        } else {
            dispatchMessages(
                needInsertAtStart = true,
                items = listOf(chatItem)
            )
        }
    }

    /**
     * The message is removed from the mode's list by its message index.
     */
    override fun onMessageDeleted(message: Message) = when (type) {
        ChatMode.EVENT -> store.dispatch(ChatAction.UpdateState.Messages.Delete.Event(message.messageIndex))
        ChatMode.SUPPORT -> store.dispatch(ChatAction.UpdateState.Messages.Delete.Support(message.messageIndex))
    }

    /**
     * Edits to existing messages are not passed to the store.
     */
    override fun onMessageUpdated(message: Message, reason: Message.UpdateReason) {}

    override fun onMemberAdded(member: Member) {}
    override fun onMemberDeleted(member: Member) {
        // Picks the name for the notice: the fullName attribute first, then paddleNumber,
        // otherwise the manager string. The same manager fallback applies when the attributes have
        // no JSON object.
        val fullName = member.attributes.jsonObject
            ?.let {
                when {
                    it.has("fullName") -> {
                        it.getString("fullName")
                    }
                    it.has("paddleNumber") -> {
                        it.getString("paddleNumber")
                    }
                    else -> {
                        ResourceUtils.getString(R.string.manager)
                    }
                } ?: ResourceUtils.getString(R.string.manager)
            } ?: ResourceUtils.getString(R.string.manager)
        // The departure is shown as a DefaultDateSeparator carrying that name, inserted at the
        // start like a new message.
        when (type) {
            ChatMode.EVENT -> store.dispatch(
                action = ChatAction.UpdateState.Messages.InsertAtStart.Event(
                    chatItems = listOf(ChatItem.DateSeparator.DefaultDateSeparator(fullName))
                )
            )
            ChatMode.SUPPORT -> {
                store.dispatch(
                    action = ChatAction.UpdateState.Messages.InsertAtStart.Support(
                        chatItems = listOf(ChatItem.DateSeparator.DefaultDateSeparator(fullName))
                    )
                )
            }
        }
    }

    override fun onMemberUpdated(member: Member, reason: Member.UpdateReason) {}
    override fun onTypingStarted(channel: Channel, member: Member) {}
    override fun onTypingEnded(channel: Channel, member: Member) {}
    override fun onSynchronizationChanged(channel: Channel) {}

    /**
     * Runs the builder as the withContext block on Dispatchers.Default and returns the Deferred it
     * produces.
     */
    suspend fun sendTextMessage(text: String): Deferred<Boolean> =
        withContext(Dispatchers.Default, SendMessageAsyncBuilder(this, text))

    suspend fun sendMedia(uri: Uri): Deferred<Boolean> =
        withContext(
            Dispatchers.Default,
            MediaUploadBuilder(
                controller = this@ChannelMessagesController,
                file = uri
            )
        )

    /**
     * Requests up to before messages ahead of cursor. It returns a Deferred that completes with
     * them as ChatItems once every media item has loaded, or fails with ChatException.
     */
    suspend fun readMessagesBefore(
        channel: Channel,
        cursor: Long,
        before: Int
    ) = withContext(Dispatchers.Default) {
        async(start = CoroutineStart.DEFAULT) {
            // Bridges the callback API to a coroutine: the continuation is resumed from onSuccess
            // or onError.
            suspendCoroutine<List<ChatItem>> { continuation ->
                launch {
                    channel.messages.getMessagesBefore(
                        cursor,
                        before,
                        object : CallbackListener<List<Message>>() {
                            override fun onSuccess(reversedPage: List<Message>) {
                                val resultPage = ArrayList<ChatItem>()
                                // Holds the indexes of media items still loading; two media items
                                // with the same index would share one entry.
                                val atomicCallbacks = HashSet<Long>()
                                val mediaChatItems = ArrayList<ChatItem>()

                                // Walks the page from its end, so resultPage holds the SDK's list
                                // in reverse order.
                                for (i in reversedPage.lastIndex downTo 0) {
                                    val message = reversedPage[i]
                                    val chatItem = ChatItem.create(message)
                                    resultPage += chatItem
                                    if (chatItem is MediaCallback) {
                                        mediaChatItems += chatItem
                                        atomicCallbacks += chatItem.index
                                    }
                                }

                                when {
                                    // With no media the page completes at once; otherwise it
                                    // completes in the media callbacks below.
                                    atomicCallbacks.isEmpty() -> continuation.resume(resultPage)
                                }

                                mediaChatItems.forEach {
                                    if (it is MediaCallback) {
                                        it.loadMedia {
                                            // The last callback to finish empties the set and
                                            // resumes the continuation. For example, with media at
                                            // indexes 12 and 15, the page completes after both
                                            // have called back, in either order.
                                            atomicCallbacks -= it.index
                                            if (atomicCallbacks.isEmpty()) {
                                                continuation.resume(resultPage)
                                            }
                                        }
                                    }
                                }
                            }

                            override fun onError(errorInfo: ErrorInfo?) {
                                super.onError(errorInfo)
                                // The SDK error is wrapped so that await in fetchPreviousMessages
                                // throws and the error lands in its catch.
                                continuation.resumeWithException(
                                    exception = ChatException(errorInfo)
                                )
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Picks the Event or Support variant of each action the controller dispatches.
     */
    enum class ChatMode {
        SUPPORT,
        EVENT
    }
}
