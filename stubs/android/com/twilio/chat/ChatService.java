// Stand-in for the Twilio Programmable Chat Android SDK (com.twilio:chat-android), which reached
// end of life and is not served by any registry here. It is a small in-memory chat with only the
// members the app calls: no network, callbacks are posted to the main thread.
// This class is the in-memory "service": every channel of the process, shared by all clients.
package com.twilio.chat;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ChatService {

    static final int INVALID_TOKEN = 20101;
    static final int CHANNEL_NOT_FOUND = 50300;
    static final int UNIQUE_NAME_TAKEN = 50307;
    static final int NOT_A_MEMBER = 50400;
    static final int MEDIA_UNREADABLE = 50500;

    static final ChatService INSTANCE = new ChatService();

    private final Map<String, ChannelData> bySid = new HashMap<>();
    private final Map<String, ChannelData> byUniqueName = new HashMap<>();
    private Handler mainHandler;

    private ChatService() {
    }

    /** Runs a callback on the main thread, as the SDK delivers all its callbacks there. */
    static void post(Runnable runnable) {
        INSTANCE.handler().post(runnable);
    }

    private synchronized Handler handler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    synchronized ChannelData find(String sidOrUniqueName) {
        ChannelData data = bySid.get(sidOrUniqueName);
        return data != null ? data : byUniqueName.get(sidOrUniqueName);
    }

    /** Returns null when the unique name is already taken. */
    synchronized ChannelData create(String uniqueName, String friendlyName, Channel.ChannelType type) {
        if (uniqueName != null && byUniqueName.containsKey(uniqueName)) {
            return null;
        }
        String sid = "CH" + UUID.randomUUID().toString().replace("-", "");
        ChannelData data = new ChannelData(sid, uniqueName, friendlyName, type);
        bySid.put(sid, data);
        if (uniqueName != null) {
            byUniqueName.put(uniqueName, data);
        }
        return data;
    }

    /** Shared state of one channel; every client sees it through its own {@link Channel}. */
    static final class ChannelData {
        final String sid;
        final String uniqueName;
        final String friendlyName;
        final Channel.ChannelType type;
        final Map<String, Member> members = new LinkedHashMap<>();
        final List<MessageRecord> messages = new ArrayList<>();
        final List<Channel> views = new ArrayList<>();
        long nextIndex = 0;

        ChannelData(String sid, String uniqueName, String friendlyName, Channel.ChannelType type) {
            this.sid = sid;
            this.uniqueName = uniqueName;
            this.friendlyName = friendlyName;
            this.type = type;
        }

        synchronized List<Channel> viewsSnapshot() {
            return new ArrayList<>(views);
        }
    }

    /** One stored message; clients read it through {@link Message}. */
    static final class MessageRecord {
        final long index;
        final String author;
        final String body;
        final Message.Media media;
        final java.util.Date dateCreated;

        MessageRecord(long index, String author, String body, Message.Media media, java.util.Date dateCreated) {
            this.index = index;
            this.author = author;
            this.body = body;
            this.media = media;
            this.dateCreated = dateCreated;
        }
    }
}
