/* Stand-in for Smaato Unified Bidding's bid: price, the keyword for the mediator and its metadata. */
package com.smaato.sdk.ub;

import java.util.Collections;
import java.util.Map;

public class UBBid {
    private final String adSpaceId;
    private final double bidPrice;

    UBBid(String adSpaceId, double bidPrice) {
        this.adSpaceId = adSpaceId;
        this.bidPrice = bidPrice;
    }

    public double getBidPrice() { return bidPrice; }

    public String getMopubPrebidKeyword() { return "smaato_cpm:" + bidPrice; }

    public Map<String, Object> getMetadata() { return Collections.singletonMap("adspace", adSpaceId); }
}
