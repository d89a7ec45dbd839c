/*
 * Binds the shared DalvaVel mapping to interstitial ads and reads the interstitial section, with
 * timeout bounds of 150 to 10000 ms, a minimum price up to 2.0 and a floor step up to 1.0.
 */
package com.lorrafen.ads.config.auction.dalvavel

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.DalvaVelConfig as DalvaVelConfigDto

internal class InterstitialDalvaVelConfigMapper : AbstractDalvaVelConfigMapper(
    adType = AdType.INTERSTITIAL,
    timeoutMillis = 150L,
    maxTimeoutMillis = 10000L,
    minRate = 0.0,
    maxRate = 2.0,
    minRatio = 0.0,
    maxRatio = 1.0
) {

    override fun selectConfig(adsConfig: AdsConfigDto?): DalvaVelConfigDto? =
        adsConfig?.interstitialConfig?.dalvaVelConfig
}
