/* Shared part of the MoPub native renderer stand-ins (no SDK class): inflates the binder's layout; the SDK
   stand-in loads no native ads, so there is never an ad to fill in or to support. */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

abstract class LayoutRenderer implements MoPubAdRenderer<BaseNativeAd> {
    private final int layoutId;

    LayoutRenderer(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    @Override
    public void renderAdView(View view, BaseNativeAd ad) {
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        return false;
    }
}
