/* Stand-in for Amazon Publisher Services' DTBAdResponse: the bid answered for the requested sizes; its
   price point is the slot id, which the app prices with its slot price table. */
package com.amazon.device.ads;

import java.util.List;

public class DTBAdResponse {
    private final List<DTBAdSize> sizes;

    DTBAdResponse(List<DTBAdSize> sizes) {
        this.sizes = sizes;
    }

    public List<DTBAdSize> getDTBAds() {
        return sizes;
    }

    public String getPricePoints(DTBAdSize size) {
        return size.slotUuid;
    }

    public String getMoPubKeywords() {
        return "amzn_b:stub";
    }

    public String getCrid() {
        return "stub-crid";
    }
}
