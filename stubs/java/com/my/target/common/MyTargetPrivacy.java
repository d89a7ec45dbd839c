/* Stand-in for myTarget's privacy settings: keeps the consent flags. */
package com.my.target.common;

public class MyTargetPrivacy {
    private static Boolean userConsent;
    private static Boolean ccpaUserConsent;

    public static void setUserConsent(boolean consent) { userConsent = consent; }

    public static void setCcpaUserConsent(boolean consent) { ccpaUserConsent = consent; }

    public static Boolean getUserConsent() { return userConsent; }

}
