/*
 * Stand-in for Play services' AdvertisingIdClient: answers a fixed advertising id, ad tracking not
 * limited.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {

    public static final String AD_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

    /**
     * Gives a fixed id on any thread; Play services throws if called on the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(AD_ID, false);
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }

        @Override
        public String toString() {
            return "Info{id=" + id + ", limitAdTracking=" + limitAdTracking + "}";
        }
    }
}
