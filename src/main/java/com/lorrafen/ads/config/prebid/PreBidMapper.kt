/*
 * Builds one ad format's PubNative PreBid config from the zone id a subclass extracts. The id is
 * passed through unchanged as zoneId. It also decides the enabled flag together with the network
 * switch for this ad type.
 */
package com.lorrafen.ads.config.prebid

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.isNetworkEnabled
import com.lorrafen.ads.pubnative.prebid.PubNativePreBidConfig
import com.lorrafen.ads.pubnative.prebid.PubNativePreBidConfigImpl

internal abstract class PreBidMapper(
    private val adType: AdType
) {

    private fun isPreBidEnabled(
        adsConfig: AdsConfigDto?,
        placementId: String
    ): Boolean {
        // An empty zone id, including one from a missing section, disables the format before
        // isNetworkEnabled is called.
        if (placementId.isEmpty()) return false

        return isNetworkEnabled(
            config = adsConfig,
            adType = adType,
            provider = AdProvider.PREBID,
            network = AdNetwork.PUBNATIVE
        )
    }

    protected abstract fun extractPlacementId(adsConfig: AdsConfigDto?): String

    fun buildConfig(adsConfig: AdsConfigDto?): PubNativePreBidConfig {
        val placementId = extractPlacementId(adsConfig)
        val isEnabled = isPreBidEnabled(adsConfig, placementId)

        return PubNativePreBidConfigImpl(
            isEnabled = isEnabled,
            zoneId = placementId
        )
    }
}
