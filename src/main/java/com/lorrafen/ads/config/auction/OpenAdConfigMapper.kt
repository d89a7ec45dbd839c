/*
 * Builds the app-open ad settings. Enabling requires a non-empty ad unit ID, and the retry delays
 * in seconds are validated as a whole, falling back to RetryTimeouts.timeouts. The chosen delays
 * are then converted to milliseconds for OpenAdConfigImpl.
 */
package com.lorrafen.ads.config.auction

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.isLongInRange
import com.lorrafen.ads.config.mapping.toBooleanOrKeep
import com.lorrafen.ads.controller.openad.config.OpenAdConfig
import com.lorrafen.ads.controller.openad.config.OpenAdConfigImpl
import java.util.concurrent.TimeUnit

internal class OpenAdConfigMapper {

    fun toOpenAdSettings(dto: AdsConfigDto?): OpenAdConfig {
        return with(dto?.openAdConfig) {
            val adUnitId = this?.adUnitId.orEmpty()
            // A null section or a missing unit ID gives an empty string, which disables the ad
            // even when the flag defaults to true.
            val enabled = this?.isEnabled.toBooleanOrKeep(default = true) && adUnitId.isNotEmpty()
            // The same all-or-nothing rule applies here: one entry under 5 seconds swaps in
            // RetryTimeouts.timeouts.
            val retryTimeoutsList =
                this?.retryStrategy.takeIf { timeouts ->
                    !timeouts.isNullOrEmpty() &&
                            timeouts.all { it.isLongInRange(unit = TimeUnit.SECONDS, minimumValue = 5L) }
                } ?: RetryTimeouts.timeouts
            val retryTimeoutsMillis = retryTimeoutsList.map { TimeUnit.SECONDS.toMillis(it) }
            OpenAdConfigImpl(
                isEnabled = enabled,
                adUnitId = adUnitId,
                retryStrategy = retryTimeoutsMillis
            )
        }
    }
}
