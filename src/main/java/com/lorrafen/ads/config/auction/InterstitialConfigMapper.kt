/*
 * Assembles the interstitial settings from the DTO's interstitial section, the mediator config and
 * the provider map. The DalvaVel, game-data and pre-bid parts come from their own mappers, each
 * handed the whole DTO rather than the section. This mapper combines the enable flags, cleans
 * placements, resolves the two delays and picks the retry list, then packs everything into
 * InterstitialConfigImpl. A null DTO or section still gives a complete config, which is disabled
 * because it has no placements.
 */
package com.lorrafen.ads.config.auction

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.auction.dalvavel.InterstitialDalvaVelConfigMapper
import com.lorrafen.ads.config.defaults2.InterstitialDefaultConfig
import com.lorrafen.ads.config.mapping.coerceLongInRangeOrDefault
import com.lorrafen.ads.config.mapping.isLongInRange
import com.lorrafen.ads.config.mapping.toBooleanOrKeep
import com.lorrafen.ads.controller.interstitial.config.InterstitialConfig
import com.lorrafen.ads.controller.interstitial.config.InterstitialConfigImpl
import com.lorrafen.ads.mediation.config.MediatorConfig
import com.lorrafen.ads.auction.AuctionProvider
import java.util.concurrent.TimeUnit

internal class InterstitialConfigMapper(
    private val preBidAuctionConfigMapper: InterstitialDefaultConfig = InterstitialDefaultConfig(),
    private val dalvaVelConfigMapper: InterstitialDalvaVelConfigMapper = InterstitialDalvaVelConfigMapper(),
    private val gameDataConfigMapper: GameDataConfigMapper = GameDataConfigMapper()
) {

    fun toInterstitialSettings(
        dto: AdsConfigDto?,
        mediatorConfig: MediatorConfig,
        adNetworkConfigsMap: Map<String, AuctionProvider>
    ): InterstitialConfig {
        return with(dto?.interstitialConfig) {
            val dalvaVelConfig = dalvaVelConfigMapper.toDalvaVelConfig(dto, adNetworkConfigsMap)
            // Interstitials count as available when either the mediator or DalvaVel is enabled, so
            // DalvaVel alone is enough.
            val isInterEnabled =
                mediatorConfig.interMediatorConfig.isEnabled || dalvaVelConfig.isEnabled
            val placements = this?.placements.orEmpty()
                .filter { it.isNotEmpty() }
                .toSet()
            // All three must hold: the flag (true when absent), at least one non-empty placement,
            // and an available source. For example, isEnabled true with placements [""] is still
            // disabled.
            val enabled =
                this?.isEnabled.toBooleanOrKeep(default = true) && placements.isNotEmpty() && isInterEnabled
            val shouldShowWithoutConnection = this?.shouldShowWithoutConnection.toBooleanOrKeep(
                default = true
            )
            // The delay is resolved in seconds first and then scaled, so 3 seconds becomes 3000
            // ms. An absent value is left to the default of 0.
            val interDelayMillis = TimeUnit.SECONDS.toMillis(
                this?.interDelaySeconds.coerceLongInRangeOrDefault(
                    default = 0L,
                    minimumValue = 0L,
                    unit = TimeUnit.SECONDS
                )
            )
            val rewardedDelayMillis = TimeUnit.SECONDS.toMillis(
                this?.rewardedDelaySeconds.coerceLongInRangeOrDefault(
                    default = 0L,
                    minimumValue = 0L,
                    unit = TimeUnit.SECONDS
                )
            )
            // All-or-nothing: the configured list is kept only if it is non-empty and every entry
            // passes isLongInRange with a 5-second minimum. A list such as [10, 3] is discarded
            // whole in favour of defaultShowIntervals, not filtered down to [10].
            val retryTimeoutsList =
                this?.retryStrategy.takeIf { timeouts ->
                    !timeouts.isNullOrEmpty() &&
                            timeouts.all {
                                it.isLongInRange(
                                    unit = TimeUnit.SECONDS,
                                    minimumValue = 5L
                                )
                            }
                } ?: defaultShowIntervals
            // Seconds become milliseconds element by element, so the default list yields 15000,
            // 15000, 20000, 30000, 45000, 60000.
            val retryTimeoutsMillis =
                retryTimeoutsList.map { TimeUnit.SECONDS.toMillis(it) }
            val shouldWaitDalvaVel = this?.shouldWaitDalvaVel.toBooleanOrKeep(default = false)
            val gameData = gameDataConfigMapper.toGameDataSettings(dto)
            val preBidSettings = preBidAuctionConfigMapper.buildResult(dto, adNetworkConfigsMap)
            InterstitialConfigImpl(
                isEnabled = enabled,
                showWithoutConnection = shouldShowWithoutConnection,
                retryStrategy = retryTimeoutsMillis,
                placements = placements,
                delay = interDelayMillis,
                rewardedDelay = rewardedDelayMillis,
                shouldWaitDalvaVel = shouldWaitDalvaVel,
                gameDataConfig = gameData,
                preBidConfig = preBidSettings,
                dalvaVelConfig = dalvaVelConfig
            )
        }
    }
}
