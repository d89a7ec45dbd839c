/*
 * Turns the raw ads config into the rewarded controller's config. It builds the DalvaVel
 * sub-config first, because that config's isEnabled feeds the overall enable check. It then cleans
 * the placements and retry delays, builds the pre-bid config from the same inputs, and packs
 * everything into RewardedConfigImpl. A null adsConfig still yields a config, and that config is
 * disabled because the placement set comes out empty.
 */
package com.lorrafen.ads.config.auction

import com.lorrafen.ads.auction.AuctionProvider
import com.lorrafen.ads.config.auction.dalvavel.RewardedDalvaVelConfigMapper
import com.lorrafen.ads.config.defaults2.RewardedDefaultConfig
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.isLongInRange
import com.lorrafen.ads.config.mapping.toBooleanOrKeep
import com.lorrafen.ads.controller.rewarded.config.RewardedConfig
import com.lorrafen.ads.controller.rewarded.config.RewardedConfigImpl
import com.lorrafen.ads.mediation.config.MediatorConfig
import java.util.concurrent.TimeUnit

internal class RewardedAdConfigMapper(
    private val preBidAuctionConfigMapper: RewardedDefaultConfig = RewardedDefaultConfig(),
    private val dalvaVelConfigMapper: RewardedDalvaVelConfigMapper = RewardedDalvaVelConfigMapper()
) {
    fun createRewardedConfig(
        adsConfig: AdsConfigDto?,
        mediatorConfig: MediatorConfig,
        adNetworkConfigsMap: Map<String, AuctionProvider>
    ): RewardedConfig {
        val rewardedConfigDto = adsConfig?.rewardedConfig
        val dalvaVelConfig = dalvaVelConfigMapper.toDalvaVelConfig(adsConfig, adNetworkConfigsMap)

        // At least one bidding source must be on, either the mediator's rewarded config or the
        // DalvaVel config built above.
        val hasEnabledBiddingNetworks =
            mediatorConfig.rewardedMediatorConfig.isEnabled || dalvaVelConfig.isEnabled

        // Empty names are dropped and duplicates collapse into the set, so ["a", "", "a"] becomes
        // {"a"}; a missing list gives an empty set.
        val placements = rewardedConfigDto?.placements
            ?.filter { it.isNotEmpty() }
            ?.toSet()
            .orEmpty()
        // A missing flag is passed to toBooleanOrKeep with true, but an empty placement set or no
        // enabled bidding source still turns the result off.
        val isEnabled = rewardedConfigDto?.isEnabled.toBooleanOrKeep(true) &&
                placements.isNotEmpty() &&
                hasEnabledBiddingNetworks

        val showWithoutConnection = rewardedConfigDto?.shouldShowWithoutConnection.toBooleanOrKeep(true)
        // The server list is used only when it is non-empty and every entry passes isLongInRange
        // in seconds with a minimum of 5. Otherwise the whole list falls back to DefaultTimeouts,
        // so one bad entry discards all of the entries.
        val retryStrategy = rewardedConfigDto?.retryStrategy
            ?.takeIf { list ->
                list.isNotEmpty() && list.all {
                    it.isLongInRange(
                        TimeUnit.SECONDS,
                        minimumValue = 5
                    )
                }
            }
            ?: DefaultTimeouts.timeouts
        val waitDalvaVel = rewardedConfigDto?.shouldWaitDalvaVel.toBooleanOrKeep(false)

        val preBidConfig = preBidAuctionConfigMapper.buildResult(adsConfig, adNetworkConfigsMap)

        // Delays are in seconds up to here and are converted to milliseconds on output, so 15
        // becomes 15000.
        return RewardedConfigImpl(
            isEnabled = isEnabled,
            showWithoutConnection = showWithoutConnection,
            retryStrategy = retryStrategy.map { TimeUnit.SECONDS.toMillis(it) },
            placements = placements,
            shouldWaitDalvaVel = waitDalvaVel,
            preBidConfig = preBidConfig,
            dalvaVelConfig = dalvaVelConfig
        )
    }
}
