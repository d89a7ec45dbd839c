/* Stand-in for Facebook Bidding Kit's bid answer callback. */
package com.facebook.biddingkit.bridge.callback;

import com.facebook.biddingkit.gen.Bid;

public interface BidResponseCallback {
    void handleBidResponse(Bid bid);

    void handleBidResponseFailure(String error);
}
