/*
 * Plain value holder for the PubNative pre-bid enabled flag and zone id.
 */
package com.lorrafen.ads.pubnative.prebid

data class PubNativePreBidConfigImpl(
    override val isEnabled: Boolean,
    override val zoneId: String
) : PubNativePreBidConfig
