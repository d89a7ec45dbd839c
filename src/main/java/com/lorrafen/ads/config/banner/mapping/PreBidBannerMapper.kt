/*
 * Reads the banner prebid ad space id and falls back to an empty string, which the base class
 * treats as disabled.
 */
package com.lorrafen.ads.config.banner.mapping

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto

internal class PreBidBannerMapper : AbstractPreBidBannerMapper(
    adType = AdType.BANNER
) {

    override fun getPreBidToken(config: AdsConfigDto?): String {
        return config?.networksConfig?.smaatoConfig?.preBidConfig?.bannerAdSpaceId
            ?: ""
    }
}
