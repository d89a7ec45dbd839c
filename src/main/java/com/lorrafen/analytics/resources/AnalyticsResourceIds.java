package com.lorrafen.analytics.resources;

/**
 * Resources id holder.
 */
public final class AnalyticsResourceIds {

    /**
     * Exposes the analytics string resource id under a public constant.
     */
    public static final int resourceId = R.string.analyticsResourceId;

    /**
     * Device type: "phone", or "tablet" from values-sw600dp.
     */
    public static final int deviceType = R.string.device_type;

}
