/* Stand-in for the MoPub fork's AdViewController: loads one ad of the SDK stand-in after the short delay,
   keeps its ad response and records the load in the fork's waterfall tracker. */
package com.mopub.mobileads;

import com.lorrafen.waterfall.AdWaterfall;
import com.lorrafen.waterfall.AdWaterfallImpl;
import com.lorrafen.waterfall.WaterfallData;
import com.mopub.common.MoPub;
import com.mopub.network.AdResponse;
import com.mopub.network.ImpressionData;
import java.util.Collections;
import stubads.StubAd;

public class AdViewController {
    public final AdWaterfall mWaterfallTracker = new AdWaterfallImpl();
    private AdResponse adResponse;

    /** Told the load result: null when an ad was loaded, else the failure code. */
    interface LoadResult { void done(MoPubErrorCode error); }

    public AdResponse getAdResponse() {
        return adResponse;
    }

    public WaterfallData getWaterfallData() {
        return mWaterfallTracker.getWaterfallData();
    }

    /** The SDK stand-in fills every request for an ad unit once it has started; it has no fill otherwise. */
    void load(String adUnitId, LoadResult result) {
        mWaterfallTracker.setAdUnitId(adUnitId);
        mWaterfallTracker.start();
        StubAd.later(() -> {
            if (!MoPub.isSdkInitialized() || adUnitId == null || adUnitId.isEmpty()) {
                mWaterfallTracker.finish(MoPubErrorCode.NO_FILL.toString());
                result.done(MoPubErrorCode.NO_FILL);
                return;
            }
            adResponse = response(adUnitId);
            mWaterfallTracker.startAttempt(adResponse);
            mWaterfallTracker.finish(null);
            result.done(null);
        });
    }

    /** The stand-in's ad: served by MoPub's own full-screen adapter, with no revenue and no extras. */
    static AdResponse response(String adUnitId) {
        return new AdResponse(new ImpressionData(null, "stand-in", adUnitId), adUnitId, MoPubFullscreen.class.getName(),
                "stand-in-" + adUnitId, Collections.emptyMap());
    }
}
