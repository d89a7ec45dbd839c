package com.applovin.mediation.adapters;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.lorrafen.ads.AdNetwork;

import cy.i0_2;

import jb.n_2;

public class IronSourceMediationAdapterS extends IronSourceMediationAdapter {

    public IronSourceMediationAdapterS(final AppLovinSdk appLovinSdk) {
        super(appLovinSdk);
        // Replaces the value the superclass constructor left in adNetwork; code in that
        // constructor sees the old one.
        this.adNetwork = AdNetwork.IronSourceCustom.INSTANCE;
    }

    @Override
    public void loadAdViewAd(
            final MaxAdapterResponseParameters parameters,
            final MaxAdFormat adFormat,
            final Activity activity,
            final MaxAdViewAdapterListener listener
    ) {
        // Both overrides hand the super call to n_2.a instead of calling it directly.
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
