/*
 * Builds an AdColonyConfig from the optional AdColony section of the ads config DTO, with every
 * missing id falling back to an empty string.
 */
package com.lorrafen.ads.config.mapping.floor.adcolony

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.toBooleanOrKeep
import com.lorrafen.ads.core.adcolony.config.AdColonyConfig
import com.lorrafen.ads.core.adcolony.config.AdColonyConfigImpl

internal class UnitConfigMapper {

    fun map(adsConfig: AdsConfigDto?): AdColonyConfig {
        val adsNetworkConfig = adsConfig?.networksConfig?.adColonyConfig

        val isEnabled = adsNetworkConfig?.isEnabled.toBooleanOrKeep(false)
        val appId = adsNetworkConfig?.appId ?: ""
        val interstitialZoneId = adsNetworkConfig?.interstitialZoneId ?: ""
        val rewardedZoneId = adsNetworkConfig?.rewardedZoneId ?: ""
        // Either zone is enough; with both zone ids empty the config stays disabled even when the
        // flag is on and an app id is set.
        val hasZones = interstitialZoneId.isNotEmpty() || rewardedZoneId.isNotEmpty()
        val hasAppId = appId.isNotEmpty()

        return AdColonyConfigImpl(
            isEnabled = isEnabled && hasAppId && hasZones,
            appId = appId,
            interstitialZoneId = interstitialZoneId,
            rewardedZoneId = rewardedZoneId
        )
    }
}
