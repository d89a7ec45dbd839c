/* Stand-in for MoPub's MoPubLog: prints each message with its event kind. */
package com.mopub.common.logging;

public class MoPubLog {
    public enum SdkLogEvent { CUSTOM, ERROR }

    public static void log(SdkLogEvent event, String message) {
        System.out.println("MoPub " + event + ": " + message);
    }
}
