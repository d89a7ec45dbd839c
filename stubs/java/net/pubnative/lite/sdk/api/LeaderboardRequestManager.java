/* Stand-in for Pubnative HyBid's 728x90 banner request. */
package net.pubnative.lite.sdk.api;

public class LeaderboardRequestManager extends RequestManager { }
