/*
 * Builds one AdMob config by running the banner, native banner, interstitial and rewarded mappers
 * on the same DTO. It then combines their four results into an AdMobConfigImpl.
 */
package ads.admob.dalvavel2

import ads.admob2.AdMobConfig
import ads.admob2.AdMobConfigImpl
import ads.config.AdsConfigDto

internal class AdMobDalvaVelMapper(
    private val adMobDalvaVelBannerConfigMapper: AdMobDalvaVelBannerMapper = AdMobDalvaVelBannerMapper(),
    private val adMobDalvaVelNativeBannerConfigMapper: AdMobDalvaVelNativeBannerMapper = AdMobDalvaVelNativeBannerMapper(),
    private val adMobDalvaVelInterstitialConfigMapper: AdMobDalvaVelInterstitialMapper = AdMobDalvaVelInterstitialMapper(),
    private val adMobDalvaVelRewardedConfigMapper: AdMobDalvaVelRewardedMapper = AdMobDalvaVelRewardedMapper()
) {

    /**
     * A null DTO is accepted: each sub-mapper then finds no prices, so every format and the
     * combined flag come out disabled.
     */
    fun mapToConfig(dto: AdsConfigDto?): AdMobConfig {
        val bannerConfig = adMobDalvaVelBannerConfigMapper.createConfig(dto)
        // Native banner goes through createNativeConfig, not createConfig, because its result also
        // carries the template type and the smart flag.
        val nativeBannerConfig = adMobDalvaVelNativeBannerConfigMapper.createNativeConfig(dto)
        val interstitialConfig = adMobDalvaVelInterstitialConfigMapper.createConfig(dto)
        val rewardedConfig = adMobDalvaVelRewardedConfigMapper.createConfig(dto)
        // Enabled when at least one format has dalvavel on; disabled formats are still kept in the
        // result.
        val isEnabled = bannerConfig.isEnabled ||
            nativeBannerConfig.isEnabled ||
            interstitialConfig.isEnabled ||
            rewardedConfig.isEnabled

        return AdMobConfigImpl(
            isEnabled = isEnabled,
            dalvaVelBannerConfig = bannerConfig,
            dalvaVelNativeBannerConfig = nativeBannerConfig,
            dalvaVelInterstitialConfig = interstitialConfig,
            dalvaVelRewardedConfig = rewardedConfig
        )
    }
}
