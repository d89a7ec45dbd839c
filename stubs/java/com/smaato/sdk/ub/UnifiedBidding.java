/* Stand-in for Smaato Unified Bidding: answers a banner pre-bid after a short delay at the stand-in's
   fixed test price (1.5), or an error before SmaatoSdk.init or without an ad space id. */
package com.smaato.sdk.ub;

import com.smaato.sdk.core.SmaatoSdk;
import stubads.StubAd;

public class UnifiedBidding {
    public interface PrebidListener {
        void onPrebidResult(UBBid bid, UBBidRequestError error);
    }

    public static void prebidBanner(String adSpaceId, UBBannerSize size, PrebidListener listener) {
        StubAd.later(() -> {
            if (SmaatoSdk.getPublisherId() == null) {
                listener.onPrebidResult(null, new UBBidRequestError(UBBidRequestError.Error.NOT_INITIALIZED));
            } else if (adSpaceId == null || adSpaceId.isEmpty()) {
                listener.onPrebidResult(null, new UBBidRequestError(UBBidRequestError.Error.NO_BID));
            } else {
                listener.onPrebidResult(new UBBid(adSpaceId, 1.5), null);
            }
        });
    }
}
