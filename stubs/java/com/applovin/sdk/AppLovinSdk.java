/* Stand-in for AppLovin's AppLovinSdk: the SDK handle given to MAX adapters. One per process; start
   completes at once; the mediation debugger opens the plain stand-in screen. */
package com.applovin.sdk;

import android.app.Activity;
import android.content.Context;

public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private AppLovinSdkConfiguration configuration;
    private String mediationProvider;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        sdk.configuration = new AppLovinSdkConfiguration();
        // Calls back at once on the calling thread; the real SDK calls back later, once setup
        // completes.
        listener.onSdkInitialized(sdk.configuration);
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }

    public void showMediationDebugger() {
        Activity activity = com.unity3d.player.UnityPlayer.currentActivity;
        if (activity == null) return;
        stubads.StubAd.show(activity, new stubads.StubAd.Events() {
            public void shown() { }
            public void clicked() { }
            public void closed() { }
        });
    }
}
