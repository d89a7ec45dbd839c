/*
 * Builds the native ad settings from the DTO's native section and the mediator config. Placements
 * are cleaned of empty strings and duplicates. Enabling needs the flag, a placement and an enabled
 * native mediator, and retry delays in seconds fall back to defaultLoadIntervals before becoming
 * milliseconds for NativeAdConfigImpl.
 */
package com.lorrafen.ads.config.auction

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.isLongInRange
import com.lorrafen.ads.config.mapping.toBooleanOrKeep
import com.lorrafen.ads.core.loadcycle.config.NativeAdConfig
import com.lorrafen.ads.core.loadcycle.config.NativeAdConfigImpl
import com.lorrafen.ads.mediation.config.MediatorConfig
import java.util.concurrent.TimeUnit

internal class PreloadConfigMapper {

    fun toPreloadSettings(
        dto: AdsConfigDto?,
        mediatorConfig: MediatorConfig
    ): NativeAdConfig {
        return with(dto?.nativeConfig) {
            val placements = this?.placements.orEmpty()
                .filter { it.isNotEmpty() }
                .toSet()
            // Unlike banners and interstitials, no DalvaVel config is consulted here, so a
            // disabled native mediator always disables native ads.
            val enabled =
                this?.isEnabled.toBooleanOrKeep(default = true) &&
                        placements.isNotEmpty() &&
                        mediatorConfig.nativeMediatorConfig.isEnabled
            // A list such as [10, 30] passes and becomes 10000, 30000 ms, whereas [30, 2] is
            // replaced whole by defaultLoadIntervals.
            val retryTimeoutsList =
                this?.retryStrategy
                    .takeIf { timeouts ->
                        !timeouts.isNullOrEmpty() &&
                                timeouts.all {
                                    it.isLongInRange(
                                        unit = TimeUnit.SECONDS,
                                        minimumValue = 5L
                                    )
                                }
                    }
                    ?: defaultLoadIntervals
            val retryTimeoutsMillis =
                retryTimeoutsList.map { TimeUnit.SECONDS.toMillis(it) }

            NativeAdConfigImpl(
                enabled,
                retryTimeoutsMillis,
                placements
            )
        }
    }
}
