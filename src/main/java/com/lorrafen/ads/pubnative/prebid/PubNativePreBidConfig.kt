package com.lorrafen.ads.pubnative.prebid

/**
 * Settings for PubNative in-app bidding: zone id and on/off switch.
 */
interface PubNativePreBidConfig {

    /**
     * PubNative zone id used for bidding.
     */
    val zoneId: String

    /**
     * Whether in-app bidding for PubNative is enabled.
     */
    val isEnabled: Boolean
}
