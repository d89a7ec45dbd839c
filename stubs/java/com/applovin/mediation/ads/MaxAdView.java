/* Stand-in for AppLovin MAX's MaxAdView: the banner view for an ad unit, showing the plain stand-in banner. */
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxAdView extends FrameLayout {
    public MaxAdView(String adUnitId, Context context) {
        super(context);
        addView(stubads.StubAd.banner(context, () -> { }));
    }
}
