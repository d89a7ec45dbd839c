/* Stand-in for Firebase Messaging's FirebaseMessaging: answers a fixed push token. */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

public class FirebaseMessaging {
    public static final String TOKEN = "stand-in-push-token";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Task.forResult(TOKEN);
    }
}
