/*
 * Gives the base mapper the Amazon pre-bid interstitial slot UUID, or an empty string when any
 * level is missing.
 */
package com.lorrafen.ads.config.mapping.floor.amazon

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto

internal class PreBidInterstitialMapper : PreBidMapperBase(AdType.INTERSTITIAL) {

    override fun getAdUnitId(adsConfig: AdsConfigDto?): String =
        adsConfig?.networksConfig?.amazonConfig?.preBidConfig?.interstitialSlotUuid.orEmpty()

}
