/* Stand-in for Google Mobile Ads' ResponseInfo: the id of the ad response. */
package com.google.android.gms.ads;

public class ResponseInfo {
    public String getResponseId() {
        return "stub-response";
    }
}
