/* Stand-in for the AdColony SDK's AdColony: configuration with an app id and zone ids, remembered only. */
package com.adcolony.sdk;

import android.app.Application;

public class AdColony {

    private static String appId;

    public static boolean configure(Application application, String appId, String... zoneIds) {
        if (appId == null || appId.isEmpty()) return false;
        AdColony.appId = appId;
        return true;
    }
}
