/* Stand-in for AppLovin MAX's IronSource adapter: the plain stand-in adapter of MediationAdapterBase. */
package com.applovin.mediation.adapters;

import com.applovin.sdk.AppLovinSdk;

public class IronSourceMediationAdapter extends MediationAdapterBase {
    public IronSourceMediationAdapter(AppLovinSdk sdk) {
        super(sdk);
    }
}
