/* Stand-in for the Google MoPub adapter's GooglePlayServicesAdRenderer: inflates the binder's layout (see LayoutRenderer). */
package com.mopub.nativeads;

public class GooglePlayServicesAdRenderer extends LayoutRenderer {
    public GooglePlayServicesAdRenderer(GooglePlayServicesViewBinder binder) {
        super(binder.layoutId);
    }
}
