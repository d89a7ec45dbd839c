/* Stand-in for MoPub's Google adapter configuration: keeps the non-personalized-ads bundle that
   setNpaBundle sets; forwardNpaIfSet hands the request builder back unchanged. */
package com.mopub.mobileads;

import android.os.Bundle;
import com.google.android.gms.ads.AdRequest;

public class GooglePlayServicesAdapterConfiguration {
    private static Bundle npaBundle = new Bundle();

    public static void setNpaBundle(String npa) {
        npaBundle = new Bundle();
        npaBundle.putString("npa", npa);
    }

    public static Bundle getNpaBundle() {
        return npaBundle;
    }

    public static AdRequest.Builder forwardNpaIfSet(AdRequest.Builder builder) {
        return builder;
    }
}
