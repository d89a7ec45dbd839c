/*
 * Shared logic for the Amazon pre-bid mappers: a subclass supplies the slot UUID for its ad type,
 * and createConfig pairs that UUID with an enabled flag.
 */
package com.lorrafen.ads.config.mapping.floor.amazon

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.isNetworkEnabled
import com.lorrafen.ads.amazon.prebid.config.AmazonPreBidConfig
import com.lorrafen.ads.amazon.prebid.config.AmazonPreBidConfigImpl

internal abstract class PreBidMapperBase(private val adType: AdType) {

    protected abstract fun getAdUnitId(adsConfig: AdsConfigDto?): String

    fun createConfig(adsConfig: AdsConfigDto?): AmazonPreBidConfig {
        val adUnitId = getAdUnitId(adsConfig)
        val isEnabled = isEnabledFor(adsConfig, adUnitId)
        return AmazonPreBidConfigImpl(
            isEnabled = isEnabled,
            slotUuid = adUnitId
        )
    }

    /**
     * An empty UUID disables the type without consulting isNetworkEnabled, because && stops at the
     * first false operand.
     */
    private fun isEnabledFor(adsConfig: AdsConfigDto?, adUnitId: String): Boolean {
        return adUnitId.isNotEmpty() && isNetworkEnabled(adsConfig, adType, AdProvider.PREBID, AdNetwork.AMAZON)
    }
}
