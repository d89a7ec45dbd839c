/* Stand-in for Firebase instance id: answers a fixed instance id and push token. */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Task.forResult(new InstanceIdResult("fQx1t3lWS0e8b2kzYq9JpA", "stand-in-push-token"));
    }
}
