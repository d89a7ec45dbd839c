package com.applovin.mediation.adapters;

import androidx.annotation.Keep;

import com.applovin.sdk.AppLovinSdk;
import com.lorrafen.ads.AdNetwork;

import cy.i0_2;

import jb.n_2;

@Keep
public class DigitalTurbineMediationAdapterS extends InneractiveMediationAdapter {

    public DigitalTurbineMediationAdapterS(final AppLovinSdk appLovinSdk) {
        super(appLovinSdk);
        // Assigned after the InneractiveMediationAdapter constructor has finished, so that
        // constructor never sees this value.
        this.adNetwork = AdNetwork.InneractiveCustom.INSTANCE;
    }

    @Override
    public void onDestroy() {
        n_2.a(() -> {
            super.onDestroy();
            return i0_2.a;
        });
    }
}
