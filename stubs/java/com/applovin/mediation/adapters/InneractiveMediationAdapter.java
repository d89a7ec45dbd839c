/* Stand-in for AppLovin MAX's Inneractive adapter: the plain stand-in adapter of MediationAdapterBase. */
package com.applovin.mediation.adapters;

import com.applovin.sdk.AppLovinSdk;

public class InneractiveMediationAdapter extends MediationAdapterBase {
    public InneractiveMediationAdapter(AppLovinSdk sdk) {
        super(sdk);
    }
}
