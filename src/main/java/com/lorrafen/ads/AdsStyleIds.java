package com.lorrafen.ads;

/**
 * Styles id holder: the native ad themes used when the host theme sets none.
 */
public final class AdsStyleIds {

    public static final int styleBanner = R.style.NativeAdBanner;
    public static final int styleInterstitial = R.style.NativeAdInterstitial;

}
