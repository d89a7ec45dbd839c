/* Stand-in for AppLovin MAX's Mintegral adapter: the plain stand-in adapter of MediationAdapterBase. */
package com.applovin.mediation.adapters;

import com.applovin.sdk.AppLovinSdk;

public class MintegralMediationAdapter extends MediationAdapterBase {
    public MintegralMediationAdapter(AppLovinSdk sdk) {
        super(sdk);
    }
}
