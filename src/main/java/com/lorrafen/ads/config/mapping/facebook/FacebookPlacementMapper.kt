/*
 * Base for the Facebook placement mappers. Subclasses supply a placement id through
 * getPlacementId, and toFacebookPlacementResult pairs that id with an enabled flag.
 */
package com.lorrafen.ads.config.mapping.facebook

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.isNetworkEnabled
import com.lorrafen.ads.facebook.prebid.PreBidConfig
import com.lorrafen.ads.facebook.prebid.PreBidConfigImpl

internal abstract class FacebookPlacementMapper internal constructor(
    private val adType: AdType
) {

    private fun isPlacementEnabled(config: AdsConfigDto?, placementId: String): Boolean {
        // An empty placement id disables the result before the network check runs, so a missing id
        // stays disabled whatever the DTO's network settings are.
        if (placementId.isEmpty()) return false
        return config.isNetworkEnabled(adType, AdProvider.PREBID, AdNetwork.FACEBOOK)
    }

    protected abstract fun getPlacementId(config: AdsConfigDto?): String

    internal fun toFacebookPlacementResult(config: AdsConfigDto?): PreBidConfig {
        val placementId = getPlacementId(config)
        val isEnabled = isPlacementEnabled(config, placementId)

        return PreBidConfigImpl(
            isEnabled = isEnabled,
            placement = placementId
        )
    }
}
