/* Stand-in for Google Mobile Ads' NativeAd: a plain native ad ("Ad" headline, no icon or media) that
   reports clicks on its view to the ad listener of its loader. */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.ResponseInfo;

public class NativeAd {
    private AdListener adListener;

    public NativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public Image getIcon() { return null; }
    public String getHeadline() { return "Ad"; }
    public String getBody() { return ""; }
    public String getCallToAction() { return "Open"; }
    public MediaContent getMediaContent() { return null; }
    public ResponseInfo getResponseInfo() { return new ResponseInfo(); }

    void performClick() {
        if (adListener != null) adListener.onAdClicked();
    }

    public void destroy() {
        adListener = null;
    }
}
