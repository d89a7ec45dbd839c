/* Stand-in for Facebook Bidding Kit's ad formats. */
package com.facebook.biddingkit.gen;

public enum FacebookAdBidFormat { BANNER_HEIGHT_50, INTERSTITIAL, REWARDED_VIDEO }
