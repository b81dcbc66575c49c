// Stand-in for the Twilio Programmable Chat Android SDK (com.twilio:chat-android), which reached
// end of life and is not served by any registry here. It is a small in-memory chat with only the
// members the app calls: no network, callbacks are posted to the main thread.
package com.twilio.chat;

public interface ChannelListener {

    void onMessageAdded(Message message);

    void onMessageUpdated(Message message, Message.UpdateReason reason);

    void onMessageDeleted(Message message);

    void onMemberAdded(Member member);

    void onMemberUpdated(Member member, Member.UpdateReason reason);

    void onMemberDeleted(Member member);

    void onTypingStarted(Channel channel, Member member);

    void onTypingEnded(Channel channel, Member member);

    void onSynchronizationChanged(Channel channel);
}
