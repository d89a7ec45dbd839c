/* Stand-in for Google Mobile Ads' AdView: a plain banner that loads after a short delay and reports an
   impression when it is shown and a click when it is tapped. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import stubads.StubAd;

public class AdView extends FrameLayout {
    private AdListener adListener;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        addView(StubAd.banner(context, () -> {
            if (adListener != null) {
                adListener.onAdClicked();
                adListener.onAdOpened();
            }
        }));
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        StubAd.later(() -> {
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adListener != null) adListener.onAdImpression();
    }

    public void destroy() {
        adListener = null;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }
}
