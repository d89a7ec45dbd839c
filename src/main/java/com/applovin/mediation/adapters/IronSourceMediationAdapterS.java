/*
 * Extends the ironSource mediation adapter, labels the instance IRONSOURCE_CUSTOM, and passes
 * banner loading and destruction to runOnMainThread, while interstitial and rewarded calls keep
 * the inherited behaviour.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.lorrafen.ads.AdNetwork;

import ads.max.MainThreadKt;

import kotlin.Unit;

public class IronSourceMediationAdapterS extends IronSourceMediationAdapter {

    public IronSourceMediationAdapterS(final AppLovinSdk appLovinSdk) {
        super(appLovinSdk);
        // Set only after the superclass constructor has finished, so it takes effect after any
        // assignment made there.
        this.adNetwork = AdNetwork.IRONSOURCE_CUSTOM;
    }

    @Override
    public void loadAdViewAd(
            final MaxAdapterResponseParameters parameters,
            final MaxAdFormat adFormat,
            final Activity activity,
            final MaxAdViewAdapterListener listener
    ) {
        // Both overrides hand the super call to runOnMainThread instead of calling it directly.
        MainThreadKt.runOnMainThread(() -> {
            super.loadAdViewAd(parameters, adFormat, activity, listener);
            // Unit.INSTANCE is returned because the Kotlin function type expects Unit, which a
            // Java lambda must supply itself.
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onDestroy() {
        MainThreadKt.runOnMainThread(() -> {
            super.onDestroy();
            return Unit.INSTANCE;
        });
    }
}
