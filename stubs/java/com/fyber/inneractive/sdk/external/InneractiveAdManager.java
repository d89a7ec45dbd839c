/* Stand-in for Fyber's InneractiveAdManager: keeps the GDPR consent, consent string and US privacy string. */
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {
    private static boolean gdprConsent;
    private static String gdprConsentString;
    private static String usPrivacyString;

    public static void setGdprConsent(boolean consent) { gdprConsent = consent; }

    public static void setGdprConsentString(String consentString) { gdprConsentString = consentString; }

    public static void setUSPrivacyString(String privacyString) { usPrivacyString = privacyString; }
}
