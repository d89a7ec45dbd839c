/* Stand-in for the IronSource SDK's IronSource: SDK start for the given ad units, remembered only. */
package com.ironsource.mediationsdk;

import android.content.Context;

public class IronSource {

    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO }

    private static String appKey;

    public static void init(Context context, String appKey, AD_UNIT... adUnits) {
        IronSource.appKey = appKey;
    }
}
