/* Stand-in for MoPub's Google adapter configuration: forwardNpaIfSet hands the request builder back
   unchanged (no non-personalized-ads extra is kept here). */
package com.mopub.mobileads;

import com.google.android.gms.ads.AdRequest;

public class GooglePlayServicesAdapterConfiguration {
    public static AdRequest.Builder forwardNpaIfSet(AdRequest.Builder builder) {
        return builder;
    }
}
