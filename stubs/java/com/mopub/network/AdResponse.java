/* Stand-in for MoPub's AdResponse: the impression data that the waterfall recorder reads, and the adapter
   class name, ad unit id, creative ids, network revenue and server extras that the network helpers read. */
package com.mopub.network;

import java.util.Collections;
import java.util.Map;

public class AdResponse {
    private final ImpressionData impressionData;
    private final String adUnitId;
    private final String baseAdClassName;
    private final String creativeId;
    private final Map<String, String> serverExtras;

    public AdResponse(ImpressionData impressionData) {
        this(impressionData, null, null, null, Collections.emptyMap());
    }

    public AdResponse(ImpressionData impressionData, String adUnitId, String baseAdClassName, String creativeId, Map<String, String> serverExtras) {
        this.impressionData = impressionData;
        this.adUnitId = adUnitId;
        this.baseAdClassName = baseAdClassName;
        this.creativeId = creativeId;
        this.serverExtras = serverExtras;
    }

    public ImpressionData getImpressionData() {
        return impressionData;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getBaseAdClassName() {
        return baseAdClassName;
    }

    public String getCreativeId() {
        return creativeId;
    }

    /** No network or DSP creative id and no network revenue come with a stand-in response. */
    public String getNwkCreativeId() {
        return null;
    }

    public String getDspCreativeId() {
        return null;
    }

    public Double getNwkPublisherRevenue() {
        return null;
    }

    public Map<String, String> getServerExtras() {
        return serverExtras;
    }
}
