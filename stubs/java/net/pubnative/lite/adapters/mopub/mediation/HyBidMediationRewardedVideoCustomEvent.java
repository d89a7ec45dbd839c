/* Stand-in for the MoPub custom event (adapter) class HyBidMediationRewardedVideoCustomEvent: only its class name is read, to tell the ad network. */
package net.pubnative.lite.adapters.mopub.mediation;

public class HyBidMediationRewardedVideoCustomEvent {
}
