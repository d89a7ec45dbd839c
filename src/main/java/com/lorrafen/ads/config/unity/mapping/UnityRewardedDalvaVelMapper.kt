package com.lorrafen.ads.config.unity.mapping

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import java.util.SortedMap

internal class UnityRewardedDalvaVelMapper : AbstractUnityDalvaVelMapper(
    adType = AdType.REWARDED
) {

    /**
     * Null here gives an empty price map and a disabled rewarded dalvavel.
     */
    override fun getPrices(config: AdsConfigDto?): SortedMap<Double, String>? {
        return config?.networksConfig?.unityConfig?.dalvaVelConfig?.rewardedPlacements
    }
}
