/* Stand-in for Fyber's InneractiveAdManager: initialized once an app id is given; keeps the GDPR consent, consent
   string and US privacy string. */
package com.fyber.inneractive.sdk.external;

import android.content.Context;

public class InneractiveAdManager {
    private static boolean initialized;
    private static boolean gdprConsent;
    private static String gdprConsentString;
    private static String usPrivacyString;

    public static void initialize(Context context, String appId) {
        initialized = appId != null && !appId.isEmpty();
    }

    public static boolean wasInitialized() {
        return initialized;
    }

    public static void setGdprConsent(boolean consent) { gdprConsent = consent; }

    public static void setGdprConsentString(String consentString) { gdprConsentString = consentString; }

    public static void setUSPrivacyString(String privacyString) { usPrivacyString = privacyString; }
}
