/* Stand-in for MoPub's MoPubInterstitial: loads after the short delay, shows the plain full-screen ad
   (stubads.StubAd) and reports loaded, failed, shown, clicked and dismissed to its listener. */
package com.mopub.mobileads;

import android.app.Activity;
import java.util.Map;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);
        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
        void onInterstitialShown(MoPubInterstitial interstitial);
        void onInterstitialClicked(MoPubInterstitial interstitial);
        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Activity activity;
    private final String adUnitId;
    private AdViewController adViewController = new AdViewController();
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public AdViewController getAdViewController() {
        return adViewController;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** The stand-in serves the same ad whatever the targeting. */
    public void setKeywords(String keywords) {
    }

    /**
     * Local extras are dropped here; MoPub hands them to the network adapter on load.
     */
    public void setLocalExtras(Map<String, Object> localExtras) {
    }

    public void load() {
        if (adViewController == null) return;
        adViewController.load(adUnitId, error -> {
            // With no listener set, ready stays false, so show() refuses; MoPub marks the ad ready
            // regardless of listeners.
            if (listener == null) return;
            ready = error == null;
            if (ready) listener.onInterstitialLoaded(this);
            else listener.onInterstitialFailed(this, error);
        });
    }

    public boolean show() {
        if (!ready) return false;
        ready = false;
        stubads.StubAd.show(activity, new stubads.StubAd.Events() {
            public void shown() { if (listener != null) listener.onInterstitialShown(MoPubInterstitial.this); }
            public void clicked() { if (listener != null) listener.onInterstitialClicked(MoPubInterstitial.this); }
            public void closed() { if (listener != null) listener.onInterstitialDismissed(MoPubInterstitial.this); }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        ready = false;
        adViewController = null;
    }
}
