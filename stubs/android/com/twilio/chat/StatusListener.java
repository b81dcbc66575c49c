// Stand-in for the Twilio Programmable Chat Android SDK (com.twilio:chat-android), which reached
// end of life and is not served by any registry here. It is a small in-memory chat with only the
// members the app calls: no network, callbacks are posted to the main thread.
package com.twilio.chat;

import android.util.Log;

public abstract class StatusListener {

    public abstract void onSuccess();

    public void onError(ErrorInfo errorInfo) {
        Log.w("TwilioChat", "Status error: " + errorInfo);
    }
}
