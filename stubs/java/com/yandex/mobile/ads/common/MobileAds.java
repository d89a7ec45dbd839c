/* Stand-in for Yandex Mobile Ads' MobileAds: keeps the consent and logging flags. */
package com.yandex.mobile.ads.common;

public class MobileAds {
    private static boolean userConsent;
    private static boolean locationConsent;
    private static boolean logging;

    public static void setUserConsent(boolean consent) { userConsent = consent; }

    public static void setLocationConsent(boolean consent) { locationConsent = consent; }

    public static void enableLogging(boolean enabled) { logging = enabled; }


}
