/* Stand-in for Google Mobile Ads' AdSize: the banner sizes. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize LEADERBOARD = new AdSize();
}
