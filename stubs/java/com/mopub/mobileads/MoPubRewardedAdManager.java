/* Stand-in for the MoPub fork's MoPubRewardedAdManager: loads a rewarded ad per ad unit after the short delay
   (recording it in the fork's waterfall manager), shows the plain full-screen ad (stubads.StubAd) and reports
   load, start, click, reward and close to the one listener set. */
package com.mopub.mobileads;

import android.app.Activity;
import com.lorrafen.waterfall.WaterfallManager;
import com.mopub.common.MediationSettings;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.network.AdResponse;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import stubads.StubAd;

public class MoPubRewardedAdManager {
    public static class RequestParameters {
        public final String keywords;

        public RequestParameters(String keywords) {
            this.keywords = keywords;
        }
    }

    private static final WaterfallManager waterfalls = new WaterfallManager();
    private static final Map<String, AdResponse> loaded = new HashMap<>();
    private static final Set<String> loading = new HashSet<>();
    private static MoPubRewardedAdListener listener;

    public static void setRewardedAdListener(MoPubRewardedAdListener rewardedAdListener) {
        listener = rewardedAdListener;
    }

    public static WaterfallManager getWaterfallManager() {
        return waterfalls;
    }

    public static AdResponse getAdResponse(String adUnitId) {
        return loaded.get(adUnitId);
    }

    /** Refuses (false) before the SDK has started and while the ad unit is loading. */
    public static boolean loadAd(String adUnitId, RequestParameters parameters, MediationSettings... settings) {
        // Request parameters and mediation settings are ignored here; MoPub passes them on to the
        // ad request and adapters.
        if (!MoPub.isSdkInitialized() || adUnitId == null || adUnitId.isEmpty() || !loading.add(adUnitId)) return false;
        waterfalls.startWaterfall(adUnitId);
        StubAd.later(() -> {
            loading.remove(adUnitId);
            AdResponse response = AdViewController.response(adUnitId);
            waterfalls.startAttempt(adUnitId, response);
            waterfalls.finishWaterfall(adUnitId, null);
            loaded.put(adUnitId, response);
            if (listener != null) listener.onRewardedAdLoadSuccess(adUnitId);
        });
        return true;
    }

    public static void showAd(Activity activity, String adUnitId) {
        if (activity == null || loaded.remove(adUnitId) == null) {
            if (listener != null) listener.onRewardedAdShowError(adUnitId, MoPubErrorCode.INTERNAL_ERROR);
            return;
        }
        StubAd.show(activity, new StubAd.Events() {
            public void shown() { if (listener != null) listener.onRewardedAdStarted(adUnitId); }
            public void clicked() { if (listener != null) listener.onRewardedAdClicked(adUnitId); }
            public void closed() {
                if (listener == null) return;
                // Every close grants the fixed reward here, even when closed early; MoPub grants
                // it only when the ad reports completion.
                listener.onRewardedAdCompleted(Collections.singleton(adUnitId), new MoPubReward("reward", 1));
                listener.onRewardedAdClosed(adUnitId);
            }
        });
    }

    public static void resetAdUnitId(String adUnitId) {
        loaded.remove(adUnitId);
        waterfalls.removeWaterfall(adUnitId);
    }
}
