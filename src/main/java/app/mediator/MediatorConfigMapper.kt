/*
 * Assembles the full MaxConfig from an ads config DTO by running the banner, inter and rewarded
 * sub-mappers and reading the shared mediator section directly. The three per-format configs are
 * built first because the top-level enabled flag is derived from them. Each collaborator defaults
 * to a new instance when none is passed.
 */
package app.mediator

import ads.config.AdsConfigDto
import app.ads.config.toBoolean
import app.ads.config.toSet
import app.mapping.AdInfoMapper
import mediation.config.MaxConfig
import mediation.config.MaxConfigImpl

internal class MediatorConfigMapper(
    private val bannerMediatorConfigMapper: BannerMediatorConfigMapper = BannerMediatorConfigMapper(),
    private val interMediatorConfigMapper: InterMediatorConfigMapper = InterMediatorConfigMapper(),
    private val rewardedMediatorConfigMapper: RewardedMediatorConfigMapper = RewardedMediatorConfigMapper(),
    private val amazonMaxMapper: AdInfoMapper = AdInfoMapper(),
){
    /**
     * Reads isCreativeDebuggerEnabled through the toBoolean extension, with false as the fallback
     * it is given.
     */
    private fun readEnabledFlag(dto: AdsConfigDto?): Boolean {
        return dto?.networksConfig?.maxConfig?.isCreativeDebuggerEnabled.toBoolean(false)
    }

    /**
     * isUsed gates the result: when false the config is disabled even if ad unit ids exist; when
     * true it is enabled if at least one format is, e.g. only a banner id set gives true.
     */
    fun toMediatorConfig(dto: AdsConfigDto?, isUsed: Boolean): MaxConfig {
        val bannerMediatorConfig = bannerMediatorConfigMapper.toBannerConfig(dto)
        val interMediatorConfig = interMediatorConfigMapper.toInterConfig(dto)
        val rewardedMediatorConfig = rewardedMediatorConfigMapper.toRewardedConfig(dto)

        // Null when any link in the chain is missing; sdkExtraParams then becomes empty and each
        // disabled-network set comes from toSet on null.
        val mediatorConfig = dto?.networksConfig?.maxConfig?.mediatorConfig
        return MaxConfigImpl(
            isEnabled = isUsed && (bannerMediatorConfig.isEnabled || interMediatorConfig.isEnabled || rewardedMediatorConfig.isEnabled),

            bannerMediatorConfig = bannerMediatorConfig,

            interMediatorConfig = interMediatorConfig,

            rewardedMediatorConfig = rewardedMediatorConfig,

            sdkExtraParams = mediatorConfig?.sdkExtraParams.orEmpty(),

            bannerDisabledNetworks = mediatorConfig?.bannerDisabledNetworks.toSet(),

            interDisabledNetworks = mediatorConfig?.interDisabledNetworks.toSet(),

            rewardedDisabledNetworks = mediatorConfig?.rewardedDisabledNetworks.toSet(),

            isCreativeDebuggerEnabled = readEnabledFlag(dto),

            amazonMaxConfig = amazonMaxMapper.mapToAdInfo(dto)
        )
    }
}
