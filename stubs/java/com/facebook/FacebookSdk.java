/*
 * Stand-in for the Facebook SDK's init switches that FacebookAnalyticsProvider flips once consent
 * applies: setAutoInitEnabled, setAutoLogAppEventsEnabled, fullyInitialize.
 */
package com.facebook;

public class FacebookSdk {
    public static boolean autoInit;
    public static boolean autoLogAppEvents;
    public static boolean initialized;

    public static void setAutoInitEnabled(boolean enabled) {
        autoInit = enabled;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEvents = enabled;
    }

    public static void fullyInitialize() {
        initialized = true;
    }
}
