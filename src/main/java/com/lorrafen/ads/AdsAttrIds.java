package com.lorrafen.ads;

/**
 * Attributes id holder.
 */
public final class AdsAttrIds {

    /**
     * Banner style.
     */
    public static final int attrBannerStyle = R.attr.bannerStyle;
    /**
     * Interstitial style.
     */
    public static final int attrInterstitialStyle = R.attr.interstitialStyle;

}
