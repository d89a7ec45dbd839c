package com.lorrafen.ads;

/**
 * View ids of the native ad views and of their placeholders in the native ad layout.
 */
public final class NativeAdViewIds {

    public static final int title = R.id.nativeAdTitle;
    public static final int text = R.id.nativeAdText;
    public static final int mainMedia = R.id.nativeAdMainMedia;
    public static final int icon = R.id.nativeAdIcon;
    public static final int callToAction = R.id.nativeAdCallToAction;
    public static final int adChoices = R.id.nativeAdChoices;
    public static final int iconPlaceholder = R.id.nativeAdIconPlaceholder;
    public static final int mainPlaceholder = R.id.nativeAdMainPlaceholder;
    public static final int adOptionsPlaceholder = R.id.nativeAdOptionsPlaceholder;

}
