/*
 * Supplies the interstitial placement id from the Facebook pre-bid section, which is empty when
 * any level of the DTO path is null.
 */
package com.lorrafen.ads.config.mapping.facebook

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto

internal class FacebookInterstitialPlacementMapper internal constructor() :
    FacebookPlacementMapper(AdType.INTERSTITIAL) {

    override fun getPlacementId(config: AdsConfigDto?): String {
        return config?.networksConfig?.facebookConfig?.preBidConfig?.interPlacement.orEmpty()
    }
}
