/* Stand-in for Facebook Bidding Kit's bidder: answers a bid for the placement after a short delay, at
   the stand-in's fixed test price (150 cents), or a failure without app id, placement or bidder token. */
package com.facebook.biddingkit.facebook.bidder;

import com.facebook.biddingkit.bridge.callback.BidResponseCallback;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import stubads.StubAd;

public class FacebookBidder {
    private final Builder builder;

    private FacebookBidder(Builder builder) { this.builder = builder; }

    public void retrieveBid(BidResponseCallback callback) {
        StubAd.later(() -> {
            if (isEmpty(builder.appId) || isEmpty(builder.placementId) || isEmpty(builder.bidderToken)) {
                callback.handleBidResponseFailure("no fill");
            } else {
                callback.handleBidResponse(new Bid(builder.placementId, 150));
            }
        });
    }

    private static boolean isEmpty(String value) { return value == null || value.isEmpty(); }

    public static class Builder {
        final String appId;
        final String placementId;
        final String bidderToken;

        public Builder(String appId, String placementId, FacebookAdBidFormat format, String bidderToken) {
            this.appId = appId;
            this.placementId = placementId;
            this.bidderToken = bidderToken;
        }

        public Builder setTestMode(boolean testMode) { return this; }

        public FacebookBidder build() { return new FacebookBidder(this); }
    }
}
