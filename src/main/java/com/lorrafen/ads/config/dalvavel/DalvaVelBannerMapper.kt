/*
 * Supplies the banner spot map from the Inneractive DalvaVel section to DalvaVelMapper as the
 * BANNER format; a null at any level of the path gives null.
 */
package com.lorrafen.ads.config.dalvavel

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import java.util.NavigableMap

internal class DalvaVelBannerMapper : DalvaVelMapper(AdType.BANNER) {

    override fun extractPrices(adsConfig: AdsConfigDto?): NavigableMap<Double, String>? {
        return adsConfig?.networksConfig?.inneractiveConfig?.dalvaVelConfig?.bannerSpots
    }
}
