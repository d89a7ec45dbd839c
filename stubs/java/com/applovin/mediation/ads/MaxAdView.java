/* Stand-in for AppLovin MAX's MaxAdView: the banner view for an ad unit, showing the plain stand-in banner.
   loadAd answers after the short delay of stubads.StubAd with a loaded ad of the "AppLovin" network (revenue from
   the max.banner.revenue property, else 0.001) and pays it; a click on the banner reports onAdClicked. */
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.mediation.MaxNetworkResponseInfo;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final Map<String, String> extras = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        addView(stubads.StubAd.banner(context, () -> {
            if (listener != null && ad != null) listener.onAdClicked(ad);
        }));
    }

    public void setExtraParameter(String key, String value) { extras.put(key, value); }
    /**
     * Does nothing, since this stub never reloads on its own; the real view refreshes banners
     * automatically until this is called.
     */
    public void stopAutoRefresh() { }
    public void setListener(MaxAdViewAdListener listener) { this.listener = listener; }
    public void setRevenueListener(MaxAdRevenueListener listener) { this.revenueListener = listener; }
    public void destroy() { listener = null; revenueListener = null; }

    public void loadAd() {
        // Every load succeeds after the stub delay, never calling onAdLoadFailed as the real view
        // does when no network fills.
        stubads.StubAd.later(() -> {
            ad = new StubMaxAd(adUnitId, Double.parseDouble(System.getProperty("max.banner.revenue", "0.001")));
            if (listener != null) listener.onAdLoaded(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
    }

    private static final class StubMaxAd implements MaxAd, MaxAdWaterfallInfo, MaxNetworkResponseInfo, MaxMediatedNetworkInfo {
        private final String adUnitId;
        private final double revenue;
        StubMaxAd(String adUnitId, double revenue) { this.adUnitId = adUnitId; this.revenue = revenue; }
        @Override public String getAdValue(String key) { return null; }
        @Override public String getNetworkName() { return "AppLovin"; }
        @Override public String getCreativeId() { return "stub-" + adUnitId; }
        @Override public double getRevenue() { return revenue; }
        @Override public String getNetworkPlacement() { return adUnitId; }
        @Override public MaxAdWaterfallInfo getWaterfall() { return this; }
        @Override public MaxAd getLoadedAd() { return this; }
        @Override public List<MaxNetworkResponseInfo> getNetworkResponses() { return Collections.singletonList(this); }
        @Override public AdLoadState getAdLoadState() { return AdLoadState.AD_LOADED; }
        @Override public MaxMediatedNetworkInfo getMediatedNetwork() { return this; }
        @Override public Bundle getCredentials() { return new Bundle(); }
        @Override public long getLatencyMillis() { return stubads.StubAd.LOAD_DELAY_MS; }
        @Override public String getName() { return "AppLovin"; }
    }
}
