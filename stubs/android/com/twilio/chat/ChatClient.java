// Stand-in for the Twilio Programmable Chat Android SDK (com.twilio:chat-android), which reached
// end of life and is not served by any registry here. It is a small in-memory chat with only the
// members the app calls: no network, callbacks are posted to the main thread.
package com.twilio.chat;

import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;

public class ChatClient {

    private final String identity;
    private final Properties properties;
    private final Channels channels;
    private volatile FCMToken fcmToken;

    private ChatClient(String identity, Properties properties) {
        this.identity = identity;
        this.properties = properties;
        this.channels = new Channels(this);
    }

    /**
     * Creates a client for the identity the access token was issued to (the "grants.identity"
     * claim of the JWT access token).
     */
    public static void create(Context context, String accessToken, Properties properties,
                              final CallbackListener<ChatClient> listener) {
        final String identity = identityOf(accessToken);
        if (identity == null) {
            ChatService.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new ErrorInfo(ChatService.INVALID_TOKEN, "Access token is invalid"));
                }
            });
            return;
        }
        final ChatClient client = new ChatClient(identity, properties);
        ChatService.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(client);
            }
        });
    }

    private static String identityOf(String accessToken) {
        if (accessToken == null) {
            return null;
        }
        String[] parts = accessToken.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            JSONObject grants = new JSONObject(new String(payload, "UTF-8")).optJSONObject("grants");
            String identity = grants != null ? grants.optString("identity", "") : "";
            return identity.isEmpty() ? null : identity;
        } catch (Exception e) {
            return null;
        }
    }

    public Channels getChannels() {
        return channels;
    }

    public String getMyIdentity() {
        return identity;
    }

    public void registerFCMToken(FCMToken token, final StatusListener listener) {
        this.fcmToken = token;
        ChatService.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    public static class Properties {

        private final String region;

        private Properties(String region) {
            this.region = region;
        }

        public static class Builder {

            private String region = "us1";

            public Builder setRegion(String region) {
                this.region = region;
                return this;
            }

            public Properties createProperties() {
                return new Properties(region);
            }
        }
    }

    public static class FCMToken {

        private final String token;

        public FCMToken(String token) {
            this.token = token;
        }

        @Override
        public String toString() {
            return token;
        }
    }
}
