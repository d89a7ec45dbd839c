/*
 * Builds a Smaato prebid config for one ad type. A subclass supplies the ad space token, which is
 * passed through unchanged, while the enabled flag needs both a non-empty token and the network
 * being on.
 */
package com.lorrafen.ads.config.banner.mapping

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.isNetworkEnabled
import com.lorrafen.ads.prebid.smaato.config.SmaatoPreBidConfig
import com.lorrafen.ads.prebid.smaato.config.SmaatoPreBidConfigImpl

/**
 * Map ads config to smaato prebid config.
 */
internal abstract class AbstractPreBidBannerMapper(
    private val adType: AdType
) {

    private fun isPreBidEnabled(config: AdsConfigDto?, token: String): Boolean {
        // An empty token disables prebid before isNetworkEnabled is consulted, since &&
        // short-circuits.
        return token.isNotEmpty()
                && isNetworkEnabled(config, adType, AdProvider.PREBID, AdNetwork.SMAATO)
    }

    protected abstract fun getPreBidToken(config: AdsConfigDto?): String

    /**
     * Configure prebid
     */
    fun createPreBidResult(config: AdsConfigDto?): SmaatoPreBidConfig {
        val token = getPreBidToken(config)

        return SmaatoPreBidConfigImpl(
            isEnabled = isPreBidEnabled(config, token),
            adSpaceId = token
        )
    }
}
