/* Stand-in for the MoPub custom event (adapter) class SMAMoPubSmaatoRewardedVideoAdapter: only its class name is read, to tell the ad network. */
package com.mopub.mobileads;

public class SMAMoPubSmaatoRewardedVideoAdapter {
}
