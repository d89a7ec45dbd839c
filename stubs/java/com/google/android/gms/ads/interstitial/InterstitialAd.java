/* Stand-in for Google Mobile Ads' InterstitialAd: loads after a short delay and shows the plain ad screen. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

import stubads.StubAd;

public class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        StubAd.later(() -> callback.onAdLoaded(new InterstitialAd()));
    }

    public void show(Activity activity) {
        showAd(activity, null);
    }
}
