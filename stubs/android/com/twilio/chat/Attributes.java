// Stand-in for the Twilio Programmable Chat Android SDK (com.twilio:chat-android), which reached
// end of life and is not served by any registry here. It is a small in-memory chat with only the
// members the app calls: no network, callbacks are posted to the main thread.
package com.twilio.chat;

import org.json.JSONObject;

public class Attributes {

    private final JSONObject jsonObject;

    public Attributes() {
        this(new JSONObject());
    }

    public Attributes(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    @Override
    public String toString() {
        return String.valueOf(jsonObject);
    }
}
