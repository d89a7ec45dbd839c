/*
 * Assembles the banner settings from the DTO's banner section, the mediator config and the
 * provider map. It follows the interstitial flow for enable flags, placements and retry delays,
 * falling back to defaultBidIntervals. It also turns each refresh-rate DTO into a
 * BannerRefreshRate through toTimeoutSettings and sorts the results by switch barrier with
 * TimeoutComparator. The DalvaVel, pre-bid and show-strategy parts are built by injected mappers
 * from the whole DTO, and everything ends in BannerConfigImpl.
 */
package com.lorrafen.ads.config.auction

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.BannerConfigDto.RefreshRateDto
import com.lorrafen.ads.config.auction.dalvavel.BannerDalvaVelConfigMapper
import com.lorrafen.ads.config.defaults2.BannerDefaultConfig
import com.lorrafen.ads.config.mapping.coerceInRangeOrDefault
import com.lorrafen.ads.config.mapping.coerceLongInRangeOrDefault
import com.lorrafen.ads.config.mapping.isLongInRange
import com.lorrafen.ads.config.mapping.toBooleanOrKeep
import com.lorrafen.ads.banner.config.BannerConfigImpl
import com.lorrafen.ads.banner.config.BannerRefreshRate
import com.lorrafen.ads.banner.config.BannerRefreshRateImpl
import com.lorrafen.ads.mediation.config.MediatorConfig
import com.lorrafen.ads.auction.AuctionProvider
import java.util.concurrent.TimeUnit

internal class MediatorConfigMapper(
    private val preBidAuctionConfigMapper: BannerDefaultConfig = BannerDefaultConfig(),
    private val dalvaVelConfigMapper: BannerDalvaVelConfigMapper = BannerDalvaVelConfigMapper(),
    private val showStrategyConfigMapper: BidTimeoutsMapper = BidTimeoutsMapper()
) {

    fun toMediatorSettings(
        dto: AdsConfigDto?,
        mediatorConfig: MediatorConfig,
        adNetworkConfigsMap: Map<String, AuctionProvider>
    ): BannerConfigImpl {
        return with(dto?.bannerConfig) {
            val dalvaVelConfig = dalvaVelConfigMapper.toDalvaVelConfig(dto, adNetworkConfigsMap)
            // DalvaVel being enabled is enough for banners even when the banner mediator is off.
            val isBannerEnabled = mediatorConfig.bannerMediatorConfig.isEnabled || dalvaVelConfig.isEnabled
            val placements = this?.placements.orEmpty()
                .filter { it.isNotEmpty() }
                .toSet()
            // Banners stay disabled unless the flag (true when absent) holds, some source is
            // enabled, and a non-empty placement remains.
            val enabled =
                this?.isEnabled.toBooleanOrKeep(default = true) && isBannerEnabled && placements.isNotEmpty()
            // The same all-or-nothing rule as interstitials applies: one entry failing the
            // 5-second minimum replaces the whole list with defaultBidIntervals, which becomes
            // 10000, 10000, 15000, 25000, 40000, 60000 ms.
            val retryTimeoutsList =
                this?.retryStrategy.takeIf { timeouts ->
                    !timeouts.isNullOrEmpty() &&
                            timeouts.all {
                                it.isLongInRange(
                                    unit = TimeUnit.SECONDS,
                                    minimumValue = 5L
                                )
                            }
                } ?: defaultBidIntervals
            val retryTimeoutsMillis =
                retryTimeoutsList.map { TimeUnit.SECONDS.toMillis(it) }
            // Sorting ascending puts the smallest switchBarrier first, and the list is kept only
            // when that is 0. Otherwise a single default rate is used: 15000 ms show, 2000 ms
            // precache, barrier 0, no per-network times.
            val refreshTimeouts = this?.refreshStrategy
                ?.map { it.toTimeoutSettings() }
                ?.sortedWith(TimeoutComparator())
                ?.takeIf { it.isNotEmpty() && it.first().switchBarrier == 0 }
                ?: listOf((null as RefreshRateDto?).toTimeoutSettings())
            val shouldWaitDalvaVel =
                this?.shouldWaitDalvaVel.toBooleanOrKeep(default = false)
            val showStrategy = showStrategyConfigMapper.toBidTimeouts(dto)
            val preBidSettings = preBidAuctionConfigMapper.buildResult(dto, adNetworkConfigsMap)

            BannerConfigImpl(
                isEnabled = enabled,
                placements = placements,
                shouldWaitDalvaVel = shouldWaitDalvaVel,
                retryStrategy = retryTimeoutsMillis,
                refreshStrategy = refreshTimeouts,
                preBidConfig = preBidSettings,
                dalvaVelConfig = dalvaVelConfig,
                showStrategyConfig = showStrategy
            )
        }
    }

    /**
     * Each field is resolved independently, so a DTO with only switchBarrier set still receives
     * the 15-second show and 2-second precache defaults. Calling this on null is how the single
     * fallback rate is built.
     */
    private fun RefreshRateDto?.toTimeoutSettings(): BannerRefreshRate {
        val timeShow = TimeUnit.SECONDS.toMillis(
            this?.defaultTimeShowSeconds
                .coerceLongInRangeOrDefault(
                    default = 15L,
                    minimumValue = 1L,
                    unit = TimeUnit.SECONDS
                )
        )
        // Keys are resolved with AdNetwork.fromKey and UNKNOWN ones are dropped; when two keys
        // resolve to the same network, mapKeys keeps the later entry. Values failing the 1-second
        // minimum are dropped rather than defaulted, so {key: 0} contributes nothing while {key:
        // 4} gives 4000 ms for that network.
        val timeShowByNetwork =
            this?.timeShowByNetworkSeconds
                ?.mapKeys { entry -> AdNetwork.fromKey(entry.key) }
                ?.filterKeys { it != AdNetwork.UNKNOWN }
                ?.filterValues { it.isLongInRange(unit = TimeUnit.SECONDS, minimumValue = 1L) }
                ?.mapValues { entry -> TimeUnit.SECONDS.toMillis(entry.value) }
                ?: emptyMap()

        val precacheTimeMillis = TimeUnit.SECONDS.toMillis(
            this?.preCacheTimeSeconds.coerceLongInRangeOrDefault(
                default = 2L,
                minimumValue = 1L,
                unit = TimeUnit.SECONDS
            )
        )
        // A missing switch barrier becomes 0, which is the value the caller needs on the first
        // sorted entry to keep the configured refresh list.
        val switchBarrier = this?.switchBarrier.coerceInRangeOrDefault(
            default = 0,
            minimumValue = 0
        )
        return BannerRefreshRateImpl(
            defaultTimeShowMillis = timeShow,
            timeShowMillisByNetwork = timeShowByNetwork,
            precacheTimeLoadMillis = precacheTimeMillis,
            switchBarrier = switchBarrier
        )
    }

    /**
     * Orders rates by switchBarrier, ascending. The generic T is cast, so comparing anything other
     * than a BannerRefreshRate throws ClassCastException. Because sortedWith is stable, rates with
     * equal barriers keep their configured order.
     */
    class TimeoutComparator<T> : Comparator<T> {
        override fun compare(left: T, right: T): Int =
            compareValues((left as BannerRefreshRate).switchBarrier, (right as BannerRefreshRate).switchBarrier)
    }
}
