/* Stand-in for AppLovin MAX's MaxAdRevenueListener: a paid impression. */
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
