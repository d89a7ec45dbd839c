/* Part of the Google Mobile Ads stand-ins (no SDK class): the full-screen ad that RewardedAd, AppOpenAd and
   InterstitialAd show on the plain ad screen, reporting to their FullScreenContentCallback. */
package com.google.android.gms.ads;

import android.app.Activity;

import stubads.StubAd;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public FullScreenContentCallback getFullScreenContentCallback() {
        return callback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    protected void showAd(Activity activity, Runnable onClose) {
        StubAd.show(activity, new StubAd.Events() {
            public void shown() { if (callback != null) callback.onAdShowedFullScreenContent(); }
            public void clicked() { if (callback != null) callback.onAdClicked(); }
            public void closed() {
                if (onClose != null) onClose.run();
                if (callback != null) callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
