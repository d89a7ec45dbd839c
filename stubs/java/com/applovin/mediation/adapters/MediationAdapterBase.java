/* Stand-in for AppLovin MAX's MediationAdapterBase, as patched with the project's adNetwork tag: each load
   answers after a short delay; banners show a plain view, full-screen ads the plain ad screen. */
package com.applovin.mediation.adapters;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.lorrafen.ads.AdNetwork;

import stubads.StubAd;

public abstract class MediationAdapterBase {
    public AdNetwork adNetwork;

    public MediationAdapterBase(AppLovinSdk sdk) {
    }

    public void loadAdViewAd(MaxAdapterResponseParameters parameters, MaxAdFormat adFormat, Activity activity,
                             MaxAdViewAdapterListener listener) {
        // Every load here succeeds after the stub delay; a real adapter reports the network's load
        // failures to the listener.
        StubAd.later(() -> {
            listener.onAdViewAdLoaded(StubAd.banner(activity, listener::onAdViewAdClicked));
            listener.onAdViewAdDisplayed();
        });
    }

    public void loadInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity,
                                   MaxInterstitialAdapterListener listener) {
        StubAd.later(listener::onInterstitialAdLoaded);
    }

    public void showInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity,
                                   MaxInterstitialAdapterListener listener) {
        StubAd.show(activity, new StubAd.Events() {
            public void shown() { listener.onInterstitialAdDisplayed(); }
            public void clicked() { listener.onInterstitialAdClicked(); }
            public void closed() { listener.onInterstitialAdHidden(); }
        });
    }

    public void loadRewardedAd(MaxAdapterResponseParameters parameters, Activity activity,
                               MaxRewardedAdapterListener listener) {
        StubAd.later(listener::onRewardedAdLoaded);
    }

    public void showRewardedAd(MaxAdapterResponseParameters parameters, Activity activity,
                               MaxRewardedAdapterListener listener) {
        StubAd.show(activity, new StubAd.Events() {
            public void shown() { listener.onRewardedAdDisplayed(); }
            public void clicked() { listener.onRewardedAdClicked(); }
            public void closed() { listener.onUserRewarded(new MaxReward()); listener.onRewardedAdHidden(); }
        });
    }

    public void onDestroy() {
    }
}
