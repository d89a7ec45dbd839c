/*
 * Builds the Criteo bidding config from the nested Criteo section of the optional DTO, where any
 * missing string field becomes an empty string through orEmpty.
 */
package com.lorrafen.ads.config.mapping.bidding

import com.lorrafen.ads.bidmachine.config.CriteoBmConfig
import com.lorrafen.ads.bidmachine.config.CriteoBmConfigImpl
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.toBooleanOrKeep

internal class CriteoConfigMapper {

    internal fun toCriteoConfig(
        config: AdsConfigDto?
    ): CriteoBmConfig {
        val dto = config?.networksConfig?.bidMachineConfig?.criteoConfig

        val enabled = dto?.isEnabled.toBooleanOrKeep(false)
        val publisherId = dto?.publisherId.orEmpty()
        val bannerAdUnitId = dto?.bannerAdUnitId.orEmpty()
        val interstitialStaticAdPortAdUnitId = dto?.interStaticPortAdUnitId.orEmpty()
        val interstitialStaticAdLandAdUnitId = dto?.interStaticLandAdUnitId.orEmpty()

        // Any one of the banner, portrait static interstitial or landscape static interstitial ad
        // unit ids is enough, and having none of them forces the result to be disabled.
        val hasAdUnitIds = bannerAdUnitId.isNotEmpty() ||
                interstitialStaticAdPortAdUnitId.isNotEmpty() ||
                interstitialStaticAdLandAdUnitId.isNotEmpty()

        // Enabled needs the flag, a non-empty publisher id and at least one ad unit id, and the
        // ids are passed through unchanged even when the result is disabled.
        return CriteoBmConfigImpl(
            isEnabled = enabled && publisherId.isNotEmpty() && hasAdUnitIds,
            publisherId = publisherId,
            bannerAdUnit = bannerAdUnitId,
            interStaticPortAdUnit = interstitialStaticAdPortAdUnitId,
            interStaticLandAdUnit = interstitialStaticAdLandAdUnitId,
        )
    }
}
