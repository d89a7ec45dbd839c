/*
 * Builds the banner show strategy from the start and stop sections of the banner config. Each
 * numeric field is passed through coerceInRangeOrNull with a lower bound of zero. The start and
 * stop objects are then wrapped together in one ShowStrategyConfigImpl. A null adsConfig, or any
 * missing link in the chain, reaches each helper as a null receiver, so the impl objects are built
 * either way.
 */
package com.lorrafen.ads.config.auction

import com.lorrafen.ads.banner.config.ShowStrategyConfig
import com.lorrafen.ads.banner.config.ShowStrategyConfigImpl
import com.lorrafen.ads.banner.config.StartStrategyConfigImpl
import com.lorrafen.ads.banner.config.StopStrategyConfigImpl
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.coerceInRangeOrNull

internal class BidTimeoutsMapper {
    fun toBidTimeouts(adsConfig: AdsConfigDto?): ShowStrategyConfig {
        val startStrategy = adsConfig?.bannerConfig?.showStrategyConfig?.start
        val start = StartStrategyConfigImpl(
            sessionTime = startStrategy?.sessionTime.coerceInRangeOrNull(minimum = 0L),
            neededCount = startStrategy?.neededCount.coerceInRangeOrNull(minimum = 0),
            levelAttempt = startStrategy?.levelAttempt.coerceInRangeOrNull(minimum = 0),
        )
        val stopStrategy = adsConfig?.bannerConfig?.showStrategyConfig?.stop
        // Stop has one more field than start, impressionCount, which gets the same zero lower
        // bound.
        val stop = StopStrategyConfigImpl(
            sessionTime = stopStrategy?.sessionTime.coerceInRangeOrNull(minimum = 0L),
            neededCount = stopStrategy?.neededCount.coerceInRangeOrNull(minimum = 0),
            levelAttempt = stopStrategy?.levelAttempt.coerceInRangeOrNull(minimum = 0),
            impressionCount = stopStrategy?.impressionCount.coerceInRangeOrNull(minimum = 0),
        )

        return ShowStrategyConfigImpl(
            stopStrategyConfig = stop,
            startStrategyConfig = start
        )
    }
}
