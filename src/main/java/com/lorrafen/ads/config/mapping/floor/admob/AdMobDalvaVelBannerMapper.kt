/*
 * Gives the base mapper the banner ad unit ids keyed by price, read from the AdMob DalvaVel
 * section, or null when any level is missing.
 */
package com.lorrafen.ads.config.mapping.floor.admob

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import java.util.SortedMap

internal class AdMobDalvaVelBannerMapper :
    AdMobDalvaVelMapperBase(AdType.BANNER) {

    override fun getPrices(adsConfig: AdsConfigDto?): SortedMap<Double, String>? =
        adsConfig?.networksConfig?.adMobConfig?.dalvaVelConfig?.bannerAdUnitIds

}
