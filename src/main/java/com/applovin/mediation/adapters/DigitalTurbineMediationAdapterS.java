/*
 * Extends the Inneractive mediation adapter, labels it INNERACTIVE_CUSTOM once the superclass
 * constructor returns, and hands only onDestroy to runOnMainThread, leaving loading as inherited.
 */
package com.applovin.mediation.adapters;

import androidx.annotation.Keep;

import com.applovin.sdk.AppLovinSdk;
import com.lorrafen.ads.AdNetwork;

import ads.max.MainThreadKt;

import kotlin.Unit;

@Keep
public class DigitalTurbineMediationAdapterS extends InneractiveMediationAdapter {

    public DigitalTurbineMediationAdapterS(final AppLovinSdk appLovinSdk) {
        super(appLovinSdk);
        this.adNetwork = AdNetwork.INNERACTIVE_CUSTOM;
    }

    @Override
    public void onDestroy() {
        MainThreadKt.runOnMainThread(() -> {
            super.onDestroy();
            return Unit.INSTANCE;
        });
    }
}
