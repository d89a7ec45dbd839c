package com.applovin.mediation.adapters;

import android.app.Activity;

import androidx.annotation.Keep;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.lorrafen.ads.AdNetwork;

import cy.i0_2;

import jb.n_2;

/**
 * Kept from shrinking and renaming.
 */
@Keep
public class ChartboostMediationAdapterS extends ChartboostMediationAdapter {

    public ChartboostMediationAdapterS(final AppLovinSdk appLovinSdk) {
        super(appLovinSdk);
        // Set after super(...) returns, so the superclass constructor still sees its own adNetwork
        // value.
        this.adNetwork = AdNetwork.ChartBoostCustom.INSTANCE;
    }

    @Override
    public void loadAdViewAd(final MaxAdapterResponseParameters parameters,
                             final MaxAdFormat adFormat,
                             final Activity activity,
                             final MaxAdViewAdapterListener listener) {
        // The super call runs only inside the lambda given to n_2.a, so when and whether it runs
        // is up to n_2.a.
        n_2.a(() -> {
            super.loadAdViewAd(parameters, adFormat, activity, listener);
            return i0_2.a;
        });
    }

    @Override
    public void onDestroy() {
        n_2.a(() -> {
            super.onDestroy();
            return i0_2.a;
        });
    }
}
