/* Stand-in for the BidMachine SDK's banner view: loads through its request's auction after a short delay, then
   holds the plain "Ad" view of stubads.StubAd, whose tap it reports as a click to its listener. */
package io.bidmachine.banner;

import android.content.Context;
import android.widget.FrameLayout;

import io.bidmachine.models.AuctionResult;
import stubads.StubAd;

public class BannerView extends FrameLayout {
    private BannerListener listener;
    private BannerRequest request;

    public BannerView(Context context) { super(context); }

    public void setListener(BannerListener listener) { this.listener = listener; }

    public AuctionResult getAuctionResult() { return request == null ? null : request.getAuctionResult(); }

    public void load(BannerRequest request) {
        this.request = request;
        request.runAuction(error -> {
            if (listener == null) return;
            if (error != null) {
                listener.onAdLoadFailed(this, error);
                return;
            }
            removeAllViews();
            addView(StubAd.banner(getContext(), () -> { if (listener != null) listener.onAdClicked(this); }));
            listener.onAdLoaded(this);
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
