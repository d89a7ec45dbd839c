/* Stand-in for Pubnative HyBid's settings: the interstitial skip offsets. */
package net.pubnative.lite.sdk;

public class HyBid {
    private static int htmlInterstitialSkipOffset;
    private static int videoInterstitialSkipOffset;

    public static void setHtmlInterstitialSkipOffset(int seconds) { htmlInterstitialSkipOffset = seconds; }

    public static void setVideoInterstitialSkipOffset(int seconds) { videoInterstitialSkipOffset = seconds; }

}
