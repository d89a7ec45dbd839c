/*
 * Maps the rewarded ad unit id and extra params under the DTO's max mediator section to a
 * MediatorConfig; a null anywhere passes nulls on.
 */
package app.mediator

import ads.config.AdsConfigDto
import mediation.config.MediatorConfig

internal class RewardedMediatorConfigMapper : BaseMediatorConfigMapper() {
    fun toRewardedConfig(dto: AdsConfigDto?): MediatorConfig = dto?.networksConfig?.maxConfig?.mediatorConfig.let { config ->
        createConfig(config?.rewardedAdUnitId, config?.rewardedExtraParams)
    }
}
