package com.lorrafen.ads.config.unity.mapping

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import java.util.SortedMap

internal class UnityInterstitialDalvaVelMapper : AbstractUnityDalvaVelMapper(
    adType = AdType.INTERSTITIAL
) {

    /**
     * Null here gives an empty price map and a disabled interstitial dalvavel.
     */
    override fun getPrices(config: AdsConfigDto?): SortedMap<Double, String>? {
        return config?.networksConfig?.unityConfig?.dalvaVelConfig?.interstitialPlacements
    }
}
