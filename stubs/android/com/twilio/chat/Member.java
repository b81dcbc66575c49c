// Stand-in for the Twilio Programmable Chat Android SDK (com.twilio:chat-android), which reached
// end of life and is not served by any registry here. It is a small in-memory chat with only the
// members the app calls: no network, callbacks are posted to the main thread.
package com.twilio.chat;

public class Member {

    public enum UpdateReason {
        ATTRIBUTES
    }

    private final ChatService.ChannelData data;
    private final String identity;
    private volatile Attributes attributes = new Attributes();

    Member(ChatService.ChannelData data, String identity) {
        this.data = data;
        this.identity = identity;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes, final StatusListener listener) {
        synchronized (data) {
            if (data.members.get(identity) != this) {
                ChatService.post(() -> listener.onError(new ErrorInfo(ChatService.NOT_A_MEMBER, identity + " is not a member of channel " + data.uniqueName)));
                return;
            }
            this.attributes = attributes;
        }
        ChatService.post(listener::onSuccess);
        Channel.notifyListeners(data, (channel, l) -> l.onMemberUpdated(this, UpdateReason.ATTRIBUTES));
    }
}
