/*
 * Defines action types for a chat feature with two parallel conversations, Event and Support,
 * mirrored through joining, disconnecting, sending, paging, unread counts and state updates. Start
 * and Success pairs bracket an asynchronous step, while the UpdateState variants carry results
 * such as message lists, loading flags, unread counts and initialization status.
 */
package com.rendarel.android.redux.actions

import android.net.Uri
import app.chat.item.ChatItem
import com.rendarel.android.helpers.twilio.TwilioChatUtil

sealed class ChatAction {

    /**
     * joinToChannelActions defaults to an empty list and is typed List<Any>, so it accepts objects
     * of any type.
     */
    data class InitializeSession(val auctionId: Int, val joinToChannelActions: List<Any> = emptyList()) :
        ChatAction()

    sealed class Channel {
        sealed class Event : Channel() {
            sealed class Join : Event() {
                class Start(val name: String, val friendlyName: String) : Join()
                /**
                 * Success carries the joined channel object from the Twilio chat library.
                 */
                class Success(val channel: com.twilio.chat.Channel) : Join()
            }

            sealed class Disconnect : Event() {
                /**
                 * Payload-free steps are singleton objects, so every dispatch of them is the same
                 * instance.
                 */
                object Start : Disconnect()
                object Success : Disconnect()
            }
        }

        sealed class AuctionSupport : Channel() {
            sealed class Join : AuctionSupport() {
                class Start(val name: String, val friendlyName: String) : Join()
                class Success(val channel: com.twilio.chat.Channel) : Join()
            }

            sealed class Disconnect : AuctionSupport() {
                object Start : Disconnect()
                object Success : Disconnect()
            }
        }
    }

    sealed class Messages {
        /**
         * The text and imageUri properties sit on the sealed parent so both Event and Support
         * expose them; imageUri is nullable, allowing a message without an image.
         */
        sealed class Send(val text: String, val imageUri: Uri?) : Messages() {
            class Event(text: String, imageUri: Uri?) : Send(text, imageUri)
            class Support(text: String, imageUri: Uri?) : Send(text, imageUri)
        }

        sealed class OrderFetchNextPortion : Messages() {
            object Event : OrderFetchNextPortion()
            object Support : OrderFetchNextPortion()
        }
    }

    sealed class UnreadMessages : ChatAction() {
        sealed class Clear : UnreadMessages() {
            object Event : Clear()
            object Support : Clear()
        }
    }

    sealed class UpdateState {
        sealed class Messages : UpdateState() {
            sealed class InsertAtStart : Messages() {
                class Event(val chatItems: List<ChatItem>) : InsertAtStart()
                class Support(val chatItems: List<ChatItem>) : InsertAtStart()
            }

            sealed class InsertAtEnd : Messages() {
                /**
                 * Unlike InsertAtStart, appending also carries paging flags: isLoading for an
                 * ongoing fetch and isLastPage for the end of the history.
                 */
                class Event(val chatItems: List<ChatItem>, val isLoading: Boolean, val isLastPage: Boolean) : InsertAtEnd()
                class Support(val chatItems: List<ChatItem>, val isLoading: Boolean, val isLastPage: Boolean) : InsertAtEnd()
            }

            sealed class LoadingStatus : Messages() {
                class Event(val isLoading: Boolean) : LoadingStatus()
                class Support(val isLoading: Boolean) : LoadingStatus()
            }

            sealed class Delete : Messages() {
                /**
                 * The deleted message is identified by a Long index rather than by a list
                 * position.
                 */
                class Event(val index: Long) : Delete()
                class Support(val index: Long) : Delete()
            }
        }

        sealed class UnreadMessages : UpdateState() {
            /**
             * As data classes, two unread updates with the same qty and lastMessageIndex compare
             * equal.
             */
            data class Event(val qty: Long, val lastMessageIndex: Long) : UnreadMessages()
            data class Support(val qty: Long, val lastMessageIndex: Long) : UnreadMessages()
        }

        class InitializationStatus(val status: TwilioChatUtil.InitializationStatus) : UpdateState()
    }
}
