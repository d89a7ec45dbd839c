/*
 * Exposes the banner height dimension resource id as a public constant.
 */
package com.lorrafen.ads;

public final class AdsDimenIds {

    /**
     * Banner height.
     */
    public static final int dimenBannerHeight = R.dimen.bannerHeight;

}
