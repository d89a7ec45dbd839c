/* Stand-in for the MoPub custom event (adapter) class HyBidHeaderBiddingBannerCustomEvent: only its class name is read, to tell the ad network. */
package net.pubnative.lite.adapters.mopub.headerbidding;

public class HyBidHeaderBiddingBannerCustomEvent {
}
