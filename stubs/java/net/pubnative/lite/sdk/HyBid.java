/* Stand-in for Pubnative HyBid's settings: the interstitial skip offsets, SDK start and its switches. */
package net.pubnative.lite.sdk;

import android.app.Application;

import net.pubnative.lite.sdk.utils.Logger;
import stubads.StubAd;

public class HyBid {
    private static int htmlInterstitialSkipOffset;
    private static int videoInterstitialSkipOffset;
    private static boolean initialized;

    public static void setHtmlInterstitialSkipOffset(int seconds) { htmlInterstitialSkipOffset = seconds; }

    public static void setVideoInterstitialSkipOffset(int seconds) { videoInterstitialSkipOffset = seconds; }

    public static void setLogLevel(Logger.Level level) { }

    public static void setTestMode(boolean testMode) { }

    public interface InitialisationListener {
        void onInitialisationFinished(boolean success);
    }

    /** Starts after a short delay and reports success. */
    public static void initialize(String appToken, Application application, InitialisationListener listener) {
        // Ignores the app token and always reports success, unlike HyBid, whose initialisation
        // reaches its servers and can report failure.
        StubAd.later(() -> {
            initialized = true;
            if (listener != null) listener.onInitialisationFinished(true);
        });
    }

    public static boolean isInitialized() { return initialized; }
}
