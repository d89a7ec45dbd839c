package com.lorrafen.ads;

/**
 * Layouts id holder.
 */
public final class AdsLayoutIds {

    /**
     * Layout resource id used to inflate the banner.
     */
    public static final int layoutBanner = R.layout.layout_banner;

}
