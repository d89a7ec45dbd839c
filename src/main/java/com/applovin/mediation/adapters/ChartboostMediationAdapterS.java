/*
 * Wraps the Chartboost mediation adapter so that banner loads and destruction are handed to
 * runOnMainThread instead of calling the superclass directly. It also tags each instance with the
 * CHARTBOOST_CUSTOM network value, and other calls keep their inherited behaviour.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;

import androidx.annotation.Keep;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.lorrafen.ads.AdNetwork;

import ads.max.MainThreadKt;

import kotlin.Unit;

@Keep
public class ChartboostMediationAdapterS extends ChartboostMediationAdapter {

    public ChartboostMediationAdapterS(final AppLovinSdk appLovinSdk) {
        super(appLovinSdk);
        // Assigned after super(appLovinSdk) returns, so code run during the superclass constructor
        // sees the field's earlier value.
        this.adNetwork = AdNetwork.CHARTBOOST_CUSTOM;
    }

    @Override
    public void loadAdViewAd(final MaxAdapterResponseParameters parameters,
                             final MaxAdFormat adFormat,
                             final Activity activity,
                             final MaxAdViewAdapterListener listener) {
        // The super call runs only inside the lambda given to runOnMainThread, so when and whether it runs
        // is up to runOnMainThread.
        MainThreadKt.runOnMainThread(() -> {
            super.loadAdViewAd(parameters, adFormat, activity, listener);
            // A Java lambda passed to this Kotlin function must return Unit.INSTANCE explicitly.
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
