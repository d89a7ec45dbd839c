/* Stand-in for Pubnative HyBid's 320x50 banner request. */
package net.pubnative.lite.sdk.api;

public class BannerRequestManager extends RequestManager { }
