/*
 * Supplies the banner placement id from the Facebook pre-bid section, which is empty when any
 * level of the DTO path is null.
 */
package com.lorrafen.ads.config.mapping.facebook

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto

internal class FacebookBannerPlacementMapper internal constructor() :
    FacebookPlacementMapper(AdType.BANNER) {

    override fun getPlacementId(config: AdsConfigDto?): String {
        return config?.networksConfig?.facebookConfig?.preBidConfig?.bannerPlacement.orEmpty()
    }
}
