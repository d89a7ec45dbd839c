/* Stand-in for MoPub's MoPubStaticNativeAdRenderer: inflates the binder's layout (see LayoutRenderer). */
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer extends LayoutRenderer {
    public MoPubStaticNativeAdRenderer(ViewBinder binder) {
        super(binder.layoutId);
    }
}
