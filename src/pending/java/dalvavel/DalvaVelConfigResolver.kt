package dalvavel

import ads.config.AdsConfigDto
import unity.config.PostBidConfig
import unity.config.PostBidConfigImpl

@Suppress("UNUSED")
public class DalvaVelConfigResolver(
    private val unityDalvaVelInterstitialConfigMapper: InterstitialDalvaVelMapper = InterstitialDalvaVelMapper(),
    private val unityDalvaVelRewardedConfigMapper: RewardedDalvaVelMapper = RewardedDalvaVelMapper(),
) {
    fun resolve(dto: AdsConfigDto?): PostBidConfig {
        val unityConfig = dto?.networks?.unityConfig
        // A missing game id becomes empty, which turns the whole config off below.
        val gameId: String = unityConfig?.gameId.orEmpty()
        val interConfig = unityDalvaVelInterstitialConfigMapper.buildConfig(dto)
        val rewConfig = unityDalvaVelRewardedConfigMapper.buildConfig(dto)
        // On if either ad type is enabled, but only with a non-empty Unity game id.
        val isEnabled = (interConfig.isEnabled || rewConfig.isEnabled) && gameId.isNotEmpty()
        return PostBidConfigImpl(
            isEnabled = isEnabled,
            gameId = gameId,
            interConfig = interConfig,
            rewConfig = rewConfig,
        )
    }
}
