/*
 * Supplies the interstitial spot map from the Inneractive DalvaVel section to DalvaVelMapper as
 * the INTERSTITIAL format; a null at any level of the path gives null.
 */
package com.lorrafen.ads.config.dalvavel

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import java.util.NavigableMap

internal class DalvaVelInterstitialMapper : DalvaVelMapper(AdType.INTERSTITIAL) {

    override fun extractPrices(adsConfig: AdsConfigDto?): NavigableMap<Double, String>? {
        return adsConfig?.networksConfig?.inneractiveConfig?.dalvaVelConfig?.interstitialSpots
    }
}
