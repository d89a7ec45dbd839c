/* Stand-in for the BidMachine SDK's rewarded ad: loads through its request's auction after a short delay and
   shows the plain ad screen of stubads.StubAd over the activity it was made with, reporting shown and click,
   and on close the reward and the close, to its listener. */
package io.bidmachine.rewarded;

import android.app.Activity;
import android.content.Context;

import io.bidmachine.models.AuctionResult;
import stubads.StubAd;

public class RewardedAd {
    private final Context context;
    private RewardedListener listener;
    private RewardedRequest request;

    public RewardedAd(Context context) { this.context = context; }

    public void setListener(RewardedListener listener) { this.listener = listener; }

    public AuctionResult getAuctionResult() { return request == null ? null : request.getAuctionResult(); }

    public void load(RewardedRequest request) {
        this.request = request;
        request.runAuction(error -> {
            if (listener == null) return;
            if (error == null) listener.onAdLoaded(this); else listener.onAdLoadFailed(this, error);
        });
    }

    public void show() {
        StubAd.show((Activity) context, new StubAd.Events() {
            public void shown() { if (listener != null) listener.onAdShown(RewardedAd.this); }
            public void clicked() { if (listener != null) listener.onAdClicked(RewardedAd.this); }
            public void closed() {
                if (listener != null) listener.onAdRewarded(RewardedAd.this);
                if (listener != null) listener.onAdClosed(RewardedAd.this, true);
            }
        });
    }

    public void destroy() { listener = null; }
}
