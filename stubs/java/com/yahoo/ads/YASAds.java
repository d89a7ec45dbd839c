/* Stand-in for Yahoo Ads' YASAds: keeps the consents, the applied regimes and the log level. */
package com.yahoo.ads;

import java.util.ArrayList;
import java.util.List;

public class YASAds {
    private static final List<Consent> consents = new ArrayList<>();
    private static boolean gdprApplied;
    private static boolean ccpaApplied;
    private static int logLevel;

    public static void addConsent(Consent consent) { consents.add(consent); }

    public static void applyGdpr() { gdprApplied = true; }

    public static void applyCcpa() { ccpaApplied = true; }

    public static void setLogLevel(int level) { logLevel = level; }

    public static List<Consent> getConsents() { return consents; }

    public static boolean isGdprApplied() { return gdprApplied; }


}
