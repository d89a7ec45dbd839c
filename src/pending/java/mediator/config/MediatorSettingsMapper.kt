/*
 * Turns an optional ads config plus network rule maps into rewarded mediator settings. map first
 * builds the DalvaVel and mediator sub-configs through the injected mappers. It then derives the
 * rewarded flags, placements, retry schedule and thread limit, falling back to defaults wherever a
 * value is missing or invalid.
 */
package mediator.config

import ads.auction.AdNetworkRule
import ads.config.AdsConfigDto
import app.ads.config.isValidDuration
import app.ads.config.toValidBoolean
import app.ads.config.toValidInt
import com.lorrafen.ads.AdNetwork
import mediator.settings.MediatorSettings
import mediator.settings.MediatorSettingsData
import java.util.concurrent.TimeUnit

/**
 * Maps mediator config [AdsConfigDto] to internal mediator models:
 * [MediatorSettings].
 */
internal class MediatorSettingsMapper(
    private val mediatorConfigMapper: MediatorConfigMapper = MediatorConfigMapper(),
    private val dalvaVelConfigMapper: DalvaVelConfigMapper = DalvaVelConfigMapper()
) {

    fun map(
        dto: AdsConfigDto?,
        adNetworkMediatorConfigsMap: Map<AdNetwork, AdNetworkRule>,
        adNetworkConfigsMap: Map<String, AdNetworkRule>,
        defaultMediator: AdNetwork
    ): MediatorSettings {
        val rewardedConfig = dto?.rewarded
        val dalvaVelConfig = dalvaVelConfigMapper.map(dto, adNetworkConfigsMap)
        val mediatorConfig = mediatorConfigMapper.map(dto, adNetworkMediatorConfigsMap, defaultMediator)

        // Rewarded needs at least one of the two sub-configs enabled.
        val isDalvaVelOrMediationEnabled = mediatorConfig.isEnabled || dalvaVelConfig.isEnabled

        // A null config gives an empty set, which in turn disables rewarded below.
        val placements = rewardedConfig?.placements
            ?.filter { it.isNotEmpty() }
            ?.toSet()
            .orEmpty()

        // A custom retry strategy is kept only if it is non-empty and every entry passes
        // isValidDuration(SECONDS, 2). A single bad entry swaps in the whole default list. Seconds
        // become milliseconds, so the default 2, 4, 8 becomes 2000, 4000, 8000.
        return MediatorSettingsData(
            // Rewarded is enabled if there are non empty placements and post bid/mediation is enabled.
            isEnabled = rewardedConfig?.enabled.toValidBoolean(default = true) && placements.isNotEmpty() && isDalvaVelOrMediationEnabled,
            showWithoutConnection = rewardedConfig?.showWithoutConnection.toValidBoolean(default = true),
            retryIntervalsMillis = (rewardedConfig
                ?.retryStrategy
                ?.takeIf { it.isNotEmpty() && it.all { timeoutSec -> timeoutSec.toLong().isValidDuration(TimeUnit.SECONDS, 2) } }
                ?: RetryIntervals.intervals)
                .map { retrySeconds -> TimeUnit.SECONDS.toMillis(retrySeconds) },
            placements = placements,
            waitDalvaVel = rewardedConfig?.waitDalvaVel.toValidBoolean(default = false),
            dalvaVelConfig = dalvaVelConfig,
            mediatorConfig = mediatorConfig,
            threadCountLimit = rewardedConfig?.threadCountLimit.toValidInt(default = DEFAULT_THREAD_LIMIT)
        )
    }

    private companion object {
        /**
         * Fallback passed to toValidInt when the config thread limit is absent or rejected.
         */
        const val DEFAULT_THREAD_LIMIT = 200
    }
}
