/*
 * Turns the local RateConfig and the remote config into an auction step and priority for one ad
 * type. The step prefers a local value, then the remote dalvaVel value, then a per-type default,
 * and the result goes through scaleDown. The priority comes from RateConfig alone. Native reads
 * nothing and gets 0.0 and 0.
 */
package com.lorrafen.ads.config.floor

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.RateConfig
import com.lorrafen.ads.config.mapping.coerceInRangeOrDefault
import com.lorrafen.ads.auction.AdNetworkAuctionConfig
import com.lorrafen.ads.auction.AdNetworkAuctionConfigImpl
import com.lorrafen.ads.rx.scaleDown

internal abstract class AdFloorProvider(
) {

    /**
     * Create [AdNetworkAuctionConfig] for [adType].
     * Default values are used if values are null or invalid.
     */
    fun createFloorConfig(
        config: AdsConfigDto?,
        rateConfig: RateConfig?,
        adType: AdType
    ): AdNetworkAuctionConfig {
        // A local RateConfig value wins over the remote dalvaVel step. Each ad type reads a
        // RateConfig step of its own.
        val priceFloorStep = when (adType) {
            AdType.BANNER -> resolveFloor(
                localValue = rateConfig?.bannerStep,
                remoteValue = config?.bannerConfig?.dalvaVelConfig?.priceFloorStep,
                defaultValue = 0.1
            )

            AdType.INTERSTITIAL -> resolveFloor(
                localValue = rateConfig?.interStep,
                remoteValue = config?.interstitialConfig?.dalvaVelConfig?.priceFloorStep,
                defaultValue = 1.0
            )

            AdType.REWARDED -> resolveFloor(
                localValue = rateConfig?.rewardedStep,
                remoteValue = config?.rewardedConfig?.dalvaVelConfig?.priceFloorStep,
                defaultValue = 1.0
            )

            // Native returns 0.0 directly, so unlike the other branches it never goes through
            // scaleDown.
            AdType.NATIVE -> 0.0
        }

        // Both when blocks are expressions with no else branch, so adding an AdType value breaks
        // compilation until each block gains a case for it.
        val priceFloorByPass = when (adType) {
            AdType.BANNER -> {
                rateConfig?.bannerPriority
                    .coerceInRangeOrDefault(from = 0, defaultValue = 0)
            }

            AdType.INTERSTITIAL -> {
                rateConfig?.interPriority
                    .coerceInRangeOrDefault(from = 0, defaultValue = 0)
            }

            AdType.REWARDED -> {
                rateConfig?.rewardedPriority
                    .coerceInRangeOrDefault(from = 0, defaultValue = 0)
            }

            AdType.NATIVE -> 0
        }

        return AdNetworkAuctionConfigImpl(
            step = priceFloorStep,
            priority = priceFloorByPass
        )
    }

    private fun resolveFloor(
        localValue: Double?,
        remoteValue: Double?,
        defaultValue: Double,
    ): Double {
        // The fallback argument is built before the call, so the remote value is checked even when
        // the local one wins. Only the local check passes inclusive = true. Whichever value is
        // chosen, including the plain default of 0.1 or 1.0, is then scaled.
        return localValue
            .coerceInRangeOrDefault(
                from = 0.0,
                inclusive = true,
                defaultValue = remoteValue.coerceInRangeOrDefault(
                    from = 0.0,
                    defaultValue = defaultValue
                )
            )
            .scaleDown()
    }

}
