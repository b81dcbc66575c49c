// Stand-in for the Twilio Programmable Chat Android SDK (com.twilio:chat-android), which reached
// end of life and is not served by any registry here. It is a small in-memory chat with only the
// members the app calls: no network, callbacks are posted to the main thread.
package com.twilio.chat;

import java.util.ArrayList;
import java.util.List;

/** One client's view of a channel: the status is that of the client's identity. */
public class Channel {

    public enum ChannelType {
        PUBLIC,
        PRIVATE
    }

    public enum ChannelStatus {
        JOINED,
        NOT_PARTICIPATING
    }

    final ChatService.ChannelData data;
    final String identity;
    private final List<ChannelListener> listeners = new ArrayList<>();
    private final Messages messages;
    private final Members members;

    Channel(ChatService.ChannelData data, String identity) {
        this.data = data;
        this.identity = identity;
        this.messages = new Messages(this);
        this.members = new Members(this);
    }

    public String getFriendlyName() {
        return data.friendlyName;
    }

    public String getUniqueName() {
        return data.uniqueName;
    }

    public Messages getMessages() {
        return messages;
    }

    public Members getMembers() {
        return members;
    }

    /** Index of the newest message, or null while the channel has none. */
    public Long getLastMessageIndex() {
        synchronized (data) {
            return data.messages.isEmpty() ? null : data.messages.get(data.messages.size() - 1).index;
        }
    }

    public ChannelStatus getStatus() {
        synchronized (data) {
            return data.members.containsKey(identity) ? ChannelStatus.JOINED : ChannelStatus.NOT_PARTICIPATING;
        }
    }

    public synchronized void addListener(ChannelListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ChannelListener listener) {
        listeners.remove(listener);
    }

    private synchronized List<ChannelListener> listenersSnapshot() {
        return new ArrayList<>(listeners);
    }

    public void join(final StatusListener listener) {
        final Member member;
        synchronized (data) {
            Member existing = data.members.get(identity);
            if (existing != null) {
                member = null;
            } else {
                member = new Member(data, identity);
                data.members.put(identity, member);
            }
        }
        ChatService.post(listener::onSuccess);
        if (member != null) {
            notifyListeners(data, (channel, l) -> l.onMemberAdded(member));
        }
    }

    public void leave(final StatusListener listener) {
        final Member member;
        synchronized (data) {
            member = data.members.remove(identity);
        }
        if (member == null) {
            ChatService.post(() -> listener.onError(new ErrorInfo(ChatService.NOT_A_MEMBER, "Not a member of channel " + data.uniqueName)));
            return;
        }
        ChatService.post(listener::onSuccess);
        notifyListeners(data, (channel, l) -> l.onMemberDeleted(member));
    }

    interface Event {
        void deliver(Channel channel, ChannelListener listener);
    }

    /** Delivers the event to the listeners of every client's view of the channel. */
    static void notifyListeners(ChatService.ChannelData data, final Event event) {
        for (final Channel channel : data.viewsSnapshot()) {
            for (final ChannelListener listener : channel.listenersSnapshot()) {
                ChatService.post(() -> event.deliver(channel, listener));
            }
        }
    }

    @Override
    public String toString() {
        return "Channel[" + data.uniqueName + "]";
    }
}
