/*
 * Binds the shared DalvaVel mapping to banner ads and reads the DalvaVel section of the banner
 * config, with timeout bounds of 150 to 3000 ms and price and step bounds of 0 to 0.1.
 */
package com.lorrafen.ads.config.auction.dalvavel

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.DalvaVelConfig as DalvaVelConfigDto

internal class BannerDalvaVelConfigMapper : AbstractDalvaVelConfigMapper(
    adType = AdType.BANNER,
    timeoutMillis = 150L,
    maxTimeoutMillis = 3000L,
    minRate = 0.0,
    maxRate = 0.1,
    minRatio = 0.0,
    maxRatio = 0.1
) {

    override fun selectConfig(adsConfig: AdsConfigDto?): DalvaVelConfigDto? =
        adsConfig?.bannerConfig?.dalvaVelConfig
}
