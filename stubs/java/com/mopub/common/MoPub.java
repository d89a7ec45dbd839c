/* Stand-in for MoPub's MoPub entry point: starts the SDK stand-in after the short delay, tells whether it
   started, and holds the consent manager. */
package com.mopub.common;

import android.content.Context;
import com.mopub.common.privacy.PersonalInfoManager;
import stubads.StubAd;

public class MoPub {
    private static volatile boolean initialized;
    private static final PersonalInfoManager personalInfoManager = new PersonalInfoManager();

    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        StubAd.later(() -> {
            initialized = true;
            if (listener != null) listener.onInitializationFinished();
        });
    }

    public static boolean isSdkInitialized() {
        return initialized;
    }

    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }
}
