/* Stand-in for MoPub's AdResponse: the impression data that the waterfall recorder reads. */
package com.mopub.network;

public class AdResponse {
    private final ImpressionData impressionData;

    public AdResponse(ImpressionData impressionData) {
        this.impressionData = impressionData;
    }

    public ImpressionData getImpressionData() {
        return impressionData;
    }
}
