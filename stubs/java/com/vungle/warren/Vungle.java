/* Stand-in for Vungle's SDK entry: keeps the consent statuses. */
package com.vungle.warren;

public class Vungle {
    public enum Consent { OPTED_IN, OPTED_OUT }

    private static Consent consentStatus;
    private static Consent ccpaStatus;

    public static void updateConsentStatus(Consent status, String consentMessageVersion) { consentStatus = status; }

    public static void updateCCPAStatus(Consent status) { ccpaStatus = status; }

}
