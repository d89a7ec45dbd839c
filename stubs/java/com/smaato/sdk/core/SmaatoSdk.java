/* Stand-in for Smaato SDK's start with a publisher id. */
package com.smaato.sdk.core;

import android.app.Application;

public class SmaatoSdk {
    private static String publisherId;

    public static void init(Application application, Config config, String publisherId) {
        SmaatoSdk.publisherId = publisherId;
    }

    public static String getPublisherId() { return publisherId; }
}
