/* Stand-in for the MoPub custom event (adapter) class MoPubCustomEventNative: only its class name is read, to tell the ad network. */
package com.mopub.nativeads;

public class MoPubCustomEventNative {
}
