/* Stand-in for Google Mobile Ads' MobileAds: SDK start, which does nothing here. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
