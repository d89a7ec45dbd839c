package com.lorrafen.ads.config.banner.mapping

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import java.util.NavigableMap

/**
 * Smaato bidding config mapper.
 */
internal class DalvaVelBannerMapper : AbstractDalvaVelBannerMapper(
    adType = AdType.BANNER
) {

    /**
     * Null here yields an empty price map, which disables banner dalvavel.
     */
    override fun getPrices(config: AdsConfigDto?): NavigableMap<Double, String>? {
        return config?.networksConfig?.smaatoConfig?.dalvaVelConfig?.bannerAdSpaceIds
    }
}
