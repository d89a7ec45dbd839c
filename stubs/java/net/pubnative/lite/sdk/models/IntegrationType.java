/* Stand-in for Pubnative HyBid's integration type of a request. */
package net.pubnative.lite.sdk.models;

public enum IntegrationType { HEADER_BIDDING, IN_APP_BIDDING, STANDALONE, MEDIATION }
