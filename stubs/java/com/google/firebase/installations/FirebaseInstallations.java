/* Stand-in for Firebase installations: answers a fixed installation id. */
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;

public class FirebaseInstallations {
    public static final String INSTALLATION_ID = "fQx1t3lWS0e8b2kzYq9JpA";
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    /**
     * Fixed id here; Firebase generates one per installation.
     */
    public Task<String> getId() {
        return Task.forResult(INSTALLATION_ID);
    }
}
