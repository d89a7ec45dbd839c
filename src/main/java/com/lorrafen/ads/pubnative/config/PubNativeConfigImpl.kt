/*
 * Plain holder that supplies the banner prebid config.
 */
package com.lorrafen.ads.pubnative.config

import com.lorrafen.ads.pubnative.prebid.PubNativePreBidConfig

internal data class PubNativeConfigImpl(
    override val preBidBannerConfig: PubNativePreBidConfig
) : PubNativeConfig
