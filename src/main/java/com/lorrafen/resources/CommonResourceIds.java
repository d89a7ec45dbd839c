package com.lorrafen.resources;

/**
 * Resources id holder.
 */
public final class CommonResourceIds {

    /**
     * Exposes the common string resource id under a public constant.
     */
    public static final int resourceId = R.string.commonResourceId;

    /**
     * True on tablets (values-sw600dp).
     */
    public static final int isTablet = R.bool.is_tablet;

}
