/*
 * Binds the shared DalvaVel mapping to rewarded ads, and RewardedAdConfigMapper uses it by
 * default. Timeout bounds are 150 to 15000 ms, the minimum price goes up to 2.0 and the step up to
 * 1.0.
 */
package com.lorrafen.ads.config.auction.dalvavel

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.DalvaVelConfig as DalvaVelConfigDto

@Suppress("MagicNumber")
internal class RewardedDalvaVelConfigMapper : AbstractDalvaVelConfigMapper(
    adType = AdType.REWARDED,
    timeoutMillis = 150L,
    maxTimeoutMillis = 15000L,
    minRate = 0.0,
    maxRate = 2.0,
    minRatio = 0.0,
    maxRatio = 1.0
) {

    override fun selectConfig(adsConfig: AdsConfigDto?): DalvaVelConfigDto? =
        adsConfig?.rewardedConfig?.dalvaVelConfig
}
