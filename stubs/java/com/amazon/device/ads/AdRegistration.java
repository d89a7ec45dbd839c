/* Stand-in for Amazon Publisher Services' AdRegistration: SDK start and its switches. */
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void getInstance(String appKey, Context context) {
        initialized = true;
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
    }

    public static void enableLogging(boolean enable) {
    }

    public static void enableTesting(boolean enable) {
    }
}
