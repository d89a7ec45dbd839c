/*
 * Maps the inter ad unit id and extra params under the DTO's max mediator section to a
 * MediatorConfig; a null anywhere passes nulls on.
 */
package app.mediator

import ads.config.AdsConfigDto
import mediation.config.MediatorConfig

internal class InterMediatorConfigMapper : BaseMediatorConfigMapper() {
    fun toInterConfig(dto: AdsConfigDto?): MediatorConfig = dto?.networksConfig?.maxConfig?.mediatorConfig.let { config ->
        createConfig(config?.interAdUnitId, config?.interExtraParams)
    }
}
