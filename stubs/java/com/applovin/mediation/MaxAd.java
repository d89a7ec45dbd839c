/* Stand-in for AppLovin MAX's MaxAd: a loaded ad with its network, creative, revenue and named values. */
package com.applovin.mediation;

public interface MaxAd {
    String getAdValue(String key);
    String getNetworkName();
    String getCreativeId();
    double getRevenue();
    String getNetworkPlacement();
    MaxAdWaterfallInfo getWaterfall();
}
