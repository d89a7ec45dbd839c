/* Stand-in for AppLovin MAX's Chartboost adapter: the plain stand-in adapter of MediationAdapterBase. */
package com.applovin.mediation.adapters;

import com.applovin.sdk.AppLovinSdk;

public class ChartboostMediationAdapter extends MediationAdapterBase {
    public ChartboostMediationAdapter(AppLovinSdk sdk) {
        super(sdk);
    }
}
