/* Stand-in for Google Mobile Ads' AdSize: the banner sizes, and a width and height in dp (FULL_WIDTH: the screen's). */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize LEADERBOARD = new AdSize();
    public static final int FULL_WIDTH = -1;

    public AdSize() {
    }

    public AdSize(int width, int height) {
    }
}
