/* Stand-in for MoPub's ImpressionData: revenue and the ad group and unit names. */
package com.mopub.network;

/**
 * Keeps only three of the real class's many impression fields.
 */
public class ImpressionData {
    private final Double publisherRevenue;
    private final String adGroupName;
    private final String adUnitName;

    public ImpressionData(Double publisherRevenue, String adGroupName, String adUnitName) {
        this.publisherRevenue = publisherRevenue;
        this.adGroupName = adGroupName;
        this.adUnitName = adUnitName;
    }

    public Double getPublisherRevenue() {
        return publisherRevenue;
    }

    public String getAdGroupName() {
        return adGroupName;
    }

    public String getAdUnitName() {
        return adUnitName;
    }
}
