/*
 * Supplies the rewarded placement id from the Facebook pre-bid section, which is empty when any
 * level of the DTO path is null.
 */
package com.lorrafen.ads.config.mapping.facebook

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto

internal class FacebookRewardedPlacementMapper internal constructor() :
    FacebookPlacementMapper(AdType.REWARDED) {

    override fun getPlacementId(config: AdsConfigDto?): String {
        return config?.networksConfig?.facebookConfig?.preBidConfig?.rewardedPlacement.orEmpty()
    }
}
