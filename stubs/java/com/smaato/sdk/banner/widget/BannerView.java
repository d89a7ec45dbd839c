/* Stand-in for Smaato SDK's banner view: loads the plain stand-in banner after a short delay (after
   SmaatoSdk.init, for a non-empty ad space) and reports load, failure and click to its listener. */
package com.smaato.sdk.banner.widget;

import android.content.Context;
import android.widget.FrameLayout;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.core.SmaatoSdk;
import stubads.StubAd;

public class BannerView extends FrameLayout {
    public interface EventListener {
        void onAdLoaded(BannerView view);

        void onAdFailedToLoad(BannerView view, BannerError error);

        void onAdImpression(BannerView view);

        void onAdClicked(BannerView view);

        void onAdTTLExpired(BannerView view);
    }

    private EventListener listener;
    private String creativeId;

    public BannerView(Context context) { super(context); }

    public void setEventListener(EventListener listener) { this.listener = listener; }

    public void loadAd(String adSpaceId, BannerAdSize size) {
        StubAd.later(() -> {
            if (listener == null) return;
            if (SmaatoSdk.getPublisherId() == null || adSpaceId == null || adSpaceId.isEmpty()) {
                listener.onAdFailedToLoad(this, BannerError.NO_AD_AVAILABLE);
                return;
            }
            creativeId = "smaato-" + adSpaceId;
            addView(StubAd.banner(getContext(), () -> { if (listener != null) listener.onAdClicked(this); }));
            listener.onAdLoaded(this);
        });
    }

    public String getCreativeId() { return creativeId; }

    public void destroy() { removeAllViews(); }
}
