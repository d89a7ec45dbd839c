/* Stand-in for AppLovin MAX's MaxAdFormat: the ad formats. */
package com.applovin.mediation;

/**
 * Only four formats here; AppLovin's class also defines MREC, LEADER and NATIVE.
 */
public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(true);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat(false);
    public static final MaxAdFormat REWARDED = new MaxAdFormat(false);
    public static final MaxAdFormat REWARDED_INTERSTITIAL = new MaxAdFormat(false);

    private final boolean adViewAd;

    private MaxAdFormat(boolean adViewAd) {
        this.adViewAd = adViewAd;
    }

    public boolean isAdViewAd() {
        return adViewAd;
    }
}
