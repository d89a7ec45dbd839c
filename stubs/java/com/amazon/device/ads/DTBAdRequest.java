/* Stand-in for Amazon Publisher Services' DTBAdRequest: answers a bid for the sizes after a short delay. */
package com.amazon.device.ads;

import java.util.Arrays;
import java.util.List;

import stubads.StubAd;

public class DTBAdRequest {
    private List<DTBAdSize> sizes;

    public void putCustomTarget(String key, String value) {
    }

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = Arrays.asList(sizes);
    }

    public void loadAd(DTBAdCallback callback) {
        StubAd.later(() -> callback.onSuccess(new DTBAdResponse(sizes)));
    }
}
