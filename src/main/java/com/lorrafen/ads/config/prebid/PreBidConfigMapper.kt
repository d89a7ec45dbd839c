/*
 * Wraps the single banner PreBid config in a PubNativeConfig. Banner is the only format this
 * mapper builds, through the PreBidBannerMapper it holds.
 */
package com.lorrafen.ads.config.prebid

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.pubnative.config.PubNativeConfig
import com.lorrafen.ads.pubnative.config.PubNativeConfigImpl

internal class PreBidConfigMapper(
    private val bannerMapper: PreBidBannerMapper = PreBidBannerMapper()
) {

    fun buildConfig(adsConfig: AdsConfigDto?): PubNativeConfig {
        val bannerConfig = bannerMapper.buildConfig(adsConfig)
        return PubNativeConfigImpl(bannerConfig)
    }
}
