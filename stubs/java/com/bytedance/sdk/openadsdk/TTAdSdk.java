/* Stand-in for Pangle (TikTok) TTAdSdk: keeps the GDPR and CCPA flags. */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static int gdpr = -1;
    private static int ccpa = -1;

    public static void setGdpr(int value) { gdpr = value; }

    public static void setCCPA(int value) { ccpa = value; }

}
