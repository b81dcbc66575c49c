// Stand-in for the Twilio Programmable Chat Android SDK (com.twilio:chat-android), which reached
// end of life and is not served by any registry here. It is a small in-memory chat with only the
// members the app calls: no network, callbacks are posted to the main thread.
package com.twilio.chat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Messages {

    private final Channel channel;

    Messages(Channel channel) {
        this.channel = channel;
    }

    /** Sends as the client's identity, which must have joined the channel. */
    public void sendMessage(Message.Options options, final CallbackListener<Message> listener) {
        final ChatService.ChannelData data = channel.data;
        synchronized (data) {
            if (!data.members.containsKey(channel.identity)) {
                ChatService.post(() -> listener.onError(new ErrorInfo(ChatService.NOT_A_MEMBER, "Not a member of channel " + data.uniqueName)));
                return;
            }
        }
        Message.Media media = null;
        if (options.mediaStream != null) {
            try {
                media = Message.Media.store(options.mediaStream, options.mediaType, options.mediaFileName);
            } catch (IOException e) {
                ChatService.post(() -> listener.onError(new ErrorInfo(ChatService.MEDIA_UNREADABLE, "Can't read media: " + e.getMessage())));
                return;
            }
        }
        final ChatService.MessageRecord record;
        synchronized (data) {
            record = new ChatService.MessageRecord(data.nextIndex++, channel.identity,
                    options.body != null ? options.body : "", media, new Date());
            data.messages.add(record);
        }
        ChatService.post(() -> listener.onSuccess(new Message(channel, record)));
        Channel.notifyListeners(data, (view, l) -> l.onMessageAdded(new Message(view, record)));
    }

    /** Up to count messages with an index not above the given one, oldest first. */
    public void getMessagesBefore(long index, int count, final CallbackListener<List<Message>> listener) {
        final List<Message> page = new ArrayList<>();
        synchronized (channel.data) {
            List<ChatService.MessageRecord> all = channel.data.messages;
            int end = all.size();
            while (end > 0 && all.get(end - 1).index > index) {
                end--;
            }
            for (int i = Math.max(0, end - count); i < end; i++) {
                page.add(new Message(channel, all.get(i)));
            }
        }
        ChatService.post(() -> listener.onSuccess(page));
    }
}
