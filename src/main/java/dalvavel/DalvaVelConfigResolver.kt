/*
 * Combines both DalvaVel mappers into one Unity config. Each mapper builds its own section from
 * the same DTO. The whole config is enabled only when at least one section is enabled and the
 * Unity game id is non-empty.
 */
package dalvavel

import ads.config.AdsConfigDto
import com.lorrafen.ads.unity.config.UnityConfig
import com.lorrafen.ads.unity.config.UnityConfigImpl

@Suppress("UNUSED")
internal class DalvaVelConfigResolver(
    private val unityDalvaVelInterstitialConfigMapper: InterstitialDalvaVelMapper = InterstitialDalvaVelMapper(),
    private val unityDalvaVelRewardedConfigMapper: RewardedDalvaVelMapper = RewardedDalvaVelMapper(),
) {
    fun resolve(dto: AdsConfigDto?): UnityConfig {
        val unityConfig = dto?.networksConfig?.unityConfig
        // A missing Unity section or game id becomes an empty string, which keeps isEnabled false.
        val gameId: String = unityConfig?.gameId.orEmpty()
        val interConfig = unityDalvaVelInterstitialConfigMapper.buildConfig(dto)
        val rewConfig = unityDalvaVelRewardedConfigMapper.buildConfig(dto)
        val isEnabled = (interConfig.isEnabled || rewConfig.isEnabled) && gameId.isNotEmpty()
        return UnityConfigImpl(
            isEnabled = isEnabled,
            dalvaVelInterstitialConfig = interConfig,
            dalvaVelRewardedConfig = rewConfig,
        )
    }
}
