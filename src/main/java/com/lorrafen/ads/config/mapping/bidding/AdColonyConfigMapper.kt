/*
 * Builds the AdColony bidding config from the optional ads config DTO by reading its nested
 * AdColony section, where any missing string field becomes an empty string through orEmpty.
 */
package com.lorrafen.ads.config.mapping.bidding

import com.lorrafen.ads.bidmachine.config.AdColonyBmConfig
import com.lorrafen.ads.bidmachine.config.AdColonyBmConfigImpl
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.toBooleanOrKeep

internal class AdColonyConfigMapper {

    internal fun toAdColonyConfig(
        config: AdsConfigDto?
    ): AdColonyBmConfig {
        val dto = config?.networksConfig?.bidMachineConfig?.adColonyConfig

        val enabled = dto?.isEnabled.toBooleanOrKeep(false)
        val appId = dto?.appId.orEmpty()

        val interstitialZoneId = dto?.interstitialZoneId.orEmpty()
        val rewardedZoneId = dto?.rewardedZoneId.orEmpty()

        // The result is enabled only if the flag holds, appId is non-empty and at least one zone
        // id is set, so a true flag with both zone ids empty still gives false.
        val hasZones = interstitialZoneId.isNotEmpty() || rewardedZoneId.isNotEmpty()

        return AdColonyBmConfigImpl(
            isEnabled = enabled && appId.isNotEmpty() && hasZones,
            appId = appId,
            interstitialZoneId = interstitialZoneId,
            rewardedZoneId = rewardedZoneId,
        )
    }
}
