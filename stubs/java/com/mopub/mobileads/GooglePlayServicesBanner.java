/* Stand-in for the MoPub custom event (adapter) class GooglePlayServicesBanner: only its class name is read, to tell the ad network. */
package com.mopub.mobileads;

public class GooglePlayServicesBanner {
}
