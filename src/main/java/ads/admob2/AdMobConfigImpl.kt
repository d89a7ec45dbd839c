/*
 * Immutable holder of the AdMob rule values; the enablement logic comes from the defaults in
 * AdMobConfig, and isEnabled is only stored.
 */
package ads.admob2

import app.dalvavel.BannerNativeConfig
import app.dalvavel.DalvaVelConfig

data class AdMobConfigImpl(
    override val isEnabled: Boolean,
    override val dalvaVelBannerConfig: DalvaVelConfig,
    override val dalvaVelNativeBannerConfig: BannerNativeConfig,
    override val dalvaVelInterstitialConfig: DalvaVelConfig,
    override val dalvaVelRewardedConfig: DalvaVelConfig
) : AdMobConfig
