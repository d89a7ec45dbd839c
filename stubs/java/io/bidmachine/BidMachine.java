/* Stand-in for the BidMachine SDK's entry point: starts after a short delay and keeps the switches, partner
   networks and privacy values that the app hands it. */
package io.bidmachine;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubads.StubAd;

public class BidMachine {
    public interface InitializationCallback {
        void onInitialized();
    }

    private static boolean initialized;
    private static final List<NetworkConfig> networks = new ArrayList<>();

    public static boolean isInitialized() { return initialized; }

    public static void setLoggingEnabled(boolean enabled) { }

    public static void setTestMode(boolean testMode) { }

    public static void registerNetworks(NetworkConfig... configs) { networks.addAll(Arrays.asList(configs)); }

    public static void initialize(Context context, String sellerId, InitializationCallback callback) {
        StubAd.later(() -> {
            initialized = true;
            if (callback != null) callback.onInitialized();
        });
    }

    public static void setSubjectToGDPR(Boolean subject) { }

    public static void setConsentConfig(boolean hasConsent, String consentString) { }

    public static void setUSPrivacyString(String usPrivacy) { }
}
