/* Stand-in for AppLovin MAX's MaxAdFormat: the ad formats. */
package com.applovin.mediation;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat();
}
