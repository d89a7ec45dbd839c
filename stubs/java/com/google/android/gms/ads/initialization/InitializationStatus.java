/* Stand-in for Google Mobile Ads' init status: nothing to report here. */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
