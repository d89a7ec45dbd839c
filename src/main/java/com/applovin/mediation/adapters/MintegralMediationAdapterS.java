/*
 * Extends the Mintegral mediation adapter so that each load path it overrides (banner,
 * interstitial, rewarded) and destruction run through runOnMainThread, with the instance tagged
 * MINTEGRAL_CUSTOM. The lambdas capture the arguments and hand them to the superclass unchanged,
 * so results still reach the same listener objects the caller passed in. Calls this class does not
 * override go straight to the inherited code.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.lorrafen.ads.AdNetwork;

import ads.max.MainThreadKt;

import kotlin.Unit;

@Keep
public class MintegralMediationAdapterS extends MintegralMediationAdapter {

    public MintegralMediationAdapterS(final AppLovinSdk appLovinSdk) {
        super(appLovinSdk);
        // Runs after super(appLovinSdk), so the superclass constructor does not see this value.
        this.adNetwork = AdNetwork.MINTEGRAL_CUSTOM;
    }

    @Override
    public void loadAdViewAd(
            final MaxAdapterResponseParameters parameters,
            final MaxAdFormat adFormat,
            final Activity activity,
            final MaxAdViewAdapterListener listener
    ) {
        // All four overrides hand the super call to runOnMainThread rather than calling it directly, so when
        // and whether the superclass runs depends on runOnMainThread.
        MainThreadKt.runOnMainThread(() -> {
            super.loadAdViewAd(parameters, adFormat, activity, listener);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void loadInterstitialAd(
            final MaxAdapterResponseParameters parameters,
            @Nullable final Activity activity,
            final MaxInterstitialAdapterListener listener
    ) {
        // The activity may be null and is forwarded as is, leaving any null handling to the
        // superclass.
        MainThreadKt.runOnMainThread(() -> {
            super.loadInterstitialAd(parameters, activity, listener);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void loadRewardedAd(
            final MaxAdapterResponseParameters parameters,
            @Nullable final Activity activity,
            final MaxRewardedAdapterListener listener
    ) {
        MainThreadKt.runOnMainThread(() -> {
            super.loadRewardedAd(parameters, activity, listener);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onDestroy() {
        // Destruction goes through the same dispatch as the loads.
        MainThreadKt.runOnMainThread(() -> {
            super.onDestroy();
            return Unit.INSTANCE;
        });
    }
}
