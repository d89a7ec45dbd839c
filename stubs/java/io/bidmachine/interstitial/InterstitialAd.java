/* Stand-in for the BidMachine SDK's interstitial: loads through its request's auction after a short delay and
   shows the plain ad screen of stubads.StubAd over the activity it was made with, reporting shown, impression,
   click and close to its listener. */
package io.bidmachine.interstitial;

import android.app.Activity;
import android.content.Context;

import io.bidmachine.models.AuctionResult;
import stubads.StubAd;

public class InterstitialAd {
    private final Context context;
    private InterstitialListener listener;
    private InterstitialRequest request;

    public InterstitialAd(Context context) { this.context = context; }

    public void setListener(InterstitialListener listener) { this.listener = listener; }

    public AuctionResult getAuctionResult() { return request == null ? null : request.getAuctionResult(); }

    public void load(InterstitialRequest request) {
        this.request = request;
        request.runAuction(error -> {
            if (listener == null) return;
            if (error == null) listener.onAdLoaded(this); else listener.onAdLoadFailed(this, error);
        });
    }

    public void show() {
        StubAd.show((Activity) context, new StubAd.Events() {
            public void shown() {
                if (listener != null) listener.onAdShown(InterstitialAd.this);
                if (listener != null) listener.onAdImpression(InterstitialAd.this);
            }
            public void clicked() { if (listener != null) listener.onAdClicked(InterstitialAd.this); }
            public void closed() { if (listener != null) listener.onAdClosed(InterstitialAd.this, true); }
        });
    }

    public void destroy() { listener = null; }
}
