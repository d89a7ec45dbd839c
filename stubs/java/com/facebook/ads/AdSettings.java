/* Stand-in for Facebook Audience Network's AdSettings: the test-mode switch and the data processing options. */
package com.facebook.ads;

public class AdSettings {
    public static void setTestMode(boolean testMode) { }

    public static void setDataProcessingOptions(String[] options) { }

    public static void setDataProcessingOptions(String[] options, int country, int state) { }
}
