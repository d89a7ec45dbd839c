/* Stand-in for Facebook Audience Network's bidder token: a token once the SDK has started. */
package com.facebook.ads;

import android.content.Context;

public class BidderTokenProvider {
    public static String getBidderToken(Context context) {
        return AudienceNetworkAds.isInitialized(context) ? "bidder-token-" + context.getPackageName() : null;
    }
}
