/* Stand-in for Facebook Audience Network's AdSettings: the test-mode switch. */
package com.facebook.ads;

public class AdSettings {
    public static void setTestMode(boolean testMode) { }
}
