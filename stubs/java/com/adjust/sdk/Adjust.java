/*
 * Stand-in for the Adjust SDK's Adjust facade: enabled, with a fixed adid (the members the id
 * providers read).
 */
package com.adjust.sdk;

public class Adjust {
    public static final String ADID = "5b1e0c4f3a2d9e8f7a6b5c4d3e2f1a0b";

    public static boolean isEnabled() {
        return true;
    }

    public static String getAdid() {
        return ADID;
    }

    public static String pushToken;

    public static void setPushToken(String token, android.content.Context context) {
        pushToken = token;
    }
}
