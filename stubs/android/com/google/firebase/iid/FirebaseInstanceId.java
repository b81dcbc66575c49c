// Stand-in for Firebase Instance ID's FirebaseInstanceId (com.google.firebase:firebase-iid, which is
// on the class path, but whose tokens come from Google's token service through Play services, which
// can't be reached here). It takes the library class's place with the members the app calls:
// getInstance() needs the default FirebaseApp started, as the library's does; getInstanceId() answers
// this app instance's ID and a push token for the app's sender, both made here on first use and kept
// in the app's preferences, so later calls answer the same until the app data is cleared.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    /** The instance for the default FirebaseApp; throws IllegalStateException when it isn't started. */
    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance());
    }

    /** This app instance's ID and its push token for the app's sender (gcm_defaultSenderId). */
    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences prefs = app.getApplicationContext()
                .getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        String sender = app.getOptions().getGcmSenderId();
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
            prefs.edit().putString("id", id).apply();
        }
        String key = "token:" + sender;
        String token = prefs.getString(key, null);
        if (token == null) {
            token = id + ":" + sender + "-" + UUID.randomUUID();
            prefs.edit().putString(key, token).apply();
        }
        final String instanceId = id;
        final String pushToken = token;
        return Tasks.forResult(new InstanceIdResult() {
            @Override public String getId() { return instanceId; }
            @Override public String getToken() { return pushToken; }
        });
    }
}
