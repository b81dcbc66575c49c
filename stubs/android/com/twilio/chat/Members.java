// Stand-in for the Twilio Programmable Chat Android SDK (com.twilio:chat-android), which reached
// end of life and is not served by any registry here. It is a small in-memory chat with only the
// members the app calls: no network, callbacks are posted to the main thread.
package com.twilio.chat;

public class Members {

    private final Channel channel;

    Members(Channel channel) {
        this.channel = channel;
    }

    /** The member with that identity, or null when it has not joined the channel. */
    public Member getMember(String identity) {
        synchronized (channel.data) {
            return channel.data.members.get(identity);
        }
    }
}
