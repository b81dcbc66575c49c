package app.chat.tabs

import android.net.Uri
import androidx.lifecycle.LiveData
import app.base.ui.BaseViewModel
import app.chat.tabs2.ChatTabsAdapter.TabKind
import app.common.util.ResourceUtils
import app.common.util.distinctUntilChanged
import app.common.util.map
import app.state.AppState
import app.state2.ChatState
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.ChatAction
import com.rendarel.android.redux.actions.DialogAction
import com.rendarel.android.redux.store.MainStore

/**
 * The chat page's view model: the message list state of each tab, and the tab's requests (older
 * messages, sending text or an image) handed to ChatMiddleware as ChatAction.Messages.
 * A viewed tab marks its channel read. A null tab (no page type in the arguments) asks for nothing.
 */
class ChatViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

    val eventChatState: LiveData<ChatState.ChatItemsState> =
        getLiveData().map { it.chatState.eventChatItemsState }.distinctUntilChanged()

    val supportChatState: LiveData<ChatState.ChatItemsState> =
        getLiveData().map { it.chatState.supportChatItemsState }.distinctUntilChanged()

    fun fetchNextPortion(tab: TabKind?) {
        when (tab) {
            TabKind.EVENT_CHAT -> store.dispatch(ChatAction.Messages.OrderFetchNextPortion.Event)
            TabKind.SUPPORT_CHAT -> store.dispatch(ChatAction.Messages.OrderFetchNextPortion.Support)
            null -> Unit
        }
    }

    fun sendText(text: String, tab: TabKind?) {
        when (tab) {
            TabKind.EVENT_CHAT -> store.dispatch(ChatAction.Messages.Send.Event(text, null))
            TabKind.SUPPORT_CHAT -> store.dispatch(ChatAction.Messages.Send.Support(text, null))
            null -> Unit
        }
    }

    fun sendImage(uri: Uri, tab: TabKind?) {
        when (tab) {
            TabKind.EVENT_CHAT -> store.dispatch(ChatAction.Messages.Send.Event("", uri))
            TabKind.SUPPORT_CHAT -> store.dispatch(ChatAction.Messages.Send.Support("", uri))
            null -> Unit
        }
    }

    /** Marks the tab's channel read: the unread count clears while the user views it. */
    fun clearUnread(tab: TabKind?) {
        when (tab) {
            TabKind.EVENT_CHAT -> store.dispatch(ChatAction.UnreadMessages.Clear.Event)
            TabKind.SUPPORT_CHAT -> store.dispatch(ChatAction.UnreadMessages.Clear.Support)
            null -> Unit
        }
    }

    /** Tells the user a message could not go out (no network). */
    fun showErrorToast() {
        store.dispatch(DialogAction.ShowToast(ResourceUtils.getString(R.string.no_internet_warning)))
    }
}
