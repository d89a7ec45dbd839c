/*
 * Maps the banner ad unit id and extra params under the DTO's max mediator section to a
 * MediatorConfig; a null anywhere passes nulls on.
 */
package app.mediator

import ads.config.AdsConfigDto
import mediation.config.MediatorConfig

internal class BannerMediatorConfigMapper : BaseMediatorConfigMapper() {
    fun toBannerConfig(dto: AdsConfigDto?): MediatorConfig = dto?.networksConfig?.maxConfig?.mediatorConfig.let { config ->
        createConfig(config?.bannerAdUnitId, config?.bannerExtraParams)
    }
}
