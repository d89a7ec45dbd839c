/*
 * Base for the per-ad-type pre-bid mappers. Each result carries only an enabled flag, which comes
 * from isNetworkEnabled for the PREBID provider on the BIDMACHINE network and the subclass's ad
 * type.
 */
package com.lorrafen.ads.config.mapping.bidding

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.bidmachine.config2.PreBidConfig
import com.lorrafen.ads.bidmachine.config2.PreBidConfigImpl
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.isNetworkEnabled

internal abstract class PreBidMapper internal constructor(
    private val adType: AdType
) {

    private fun isPreBidEnabled(config: AdsConfigDto?): Boolean =
        config.isNetworkEnabled(adType, AdProvider.PREBID, AdNetwork.BIDMACHINE)

    internal fun toPreBidResult(config: AdsConfigDto?): PreBidConfig {
        return PreBidConfigImpl(
            isEnabled = isPreBidEnabled(config)
        )
    }
}
