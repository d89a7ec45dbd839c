/* Stand-in for AppLovin MAX's MaxAd: a loaded ad with its named values. */
package com.applovin.mediation;

public interface MaxAd {
    String getAdValue(String key);
}
