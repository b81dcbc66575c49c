// Stand-in for the Twilio Programmable Chat Android SDK (com.twilio:chat-android), which reached
// end of life and is not served by any registry here. It is a small in-memory chat with only the
// members the app calls: no network, callbacks are posted to the main thread.
package com.twilio.chat;

import java.util.HashMap;
import java.util.Map;

public class Channels {

    private final ChatClient client;
    private final Map<String, Channel> views = new HashMap<>();

    Channels(ChatClient client) {
        this.client = client;
    }

    public ChannelBuilder channelBuilder() {
        return new ChannelBuilder();
    }

    /** Looks the channel up by sid or unique name; error 50300 when there is none. */
    public void getChannel(final String sidOrUniqueName, final CallbackListener<Channel> listener) {
        ChatService.ChannelData data = ChatService.INSTANCE.find(sidOrUniqueName);
        if (data == null) {
            ChatService.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new ErrorInfo(ChatService.CHANNEL_NOT_FOUND, "Channel not found: " + sidOrUniqueName));
                }
            });
            return;
        }
        final Channel channel = viewOf(data);
        ChatService.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(channel);
            }
        });
    }

    /** The one Channel object this client uses for the channel. */
    private synchronized Channel viewOf(ChatService.ChannelData data) {
        Channel channel = views.get(data.sid);
        if (channel == null) {
            channel = new Channel(data, client.getMyIdentity());
            views.put(data.sid, channel);
            synchronized (data) {
                data.views.add(channel);
            }
        }
        return channel;
    }

    public class ChannelBuilder {

        private String friendlyName;
        private String uniqueName;
        private Channel.ChannelType type = Channel.ChannelType.PUBLIC;

        public ChannelBuilder withFriendlyName(String friendlyName) {
            this.friendlyName = friendlyName;
            return this;
        }

        public ChannelBuilder withUniqueName(String uniqueName) {
            this.uniqueName = uniqueName;
            return this;
        }

        public ChannelBuilder withType(Channel.ChannelType type) {
            this.type = type;
            return this;
        }

        /** Creates the channel; the creator is not joined to it. */
        public void build(final CallbackListener<Channel> listener) {
            ChatService.ChannelData data = ChatService.INSTANCE.create(uniqueName, friendlyName, type);
            if (data == null) {
                ChatService.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(new ErrorInfo(ChatService.UNIQUE_NAME_TAKEN, "Channel with unique name " + uniqueName + " already exists"));
                    }
                });
                return;
            }
            final Channel channel = viewOf(data);
            ChatService.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(channel);
                }
            });
        }
    }
}
