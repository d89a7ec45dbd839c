/*
 * AdMob's auction rule: it always reports AdMob as its network, and whether AdMob may serve an ad
 * type comes from four per-type configs that implementations supply.
 */
package ads.admob2

import ads.auction.AdNetworkRule
import app.dalvavel.BannerNativeConfig
import app.dalvavel.DalvaVelConfig
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType

interface AdMobConfig : AdNetworkRule {
    val dalvaVelBannerConfig: DalvaVelConfig
    val dalvaVelNativeBannerConfig: BannerNativeConfig
    val dalvaVelInterstitialConfig: DalvaVelConfig
    val dalvaVelRewardedConfig: DalvaVelConfig

    override val adNetwork: AdNetwork
        get() = AdNetwork.ADMOB

    /**
     * Only the DALVAVEL provider can enable AdMob. Every other provider yields false, whatever the
     * per-type configs say.
     */
    override fun isEnabledFor(
        adType: AdType,
        adProvider: AdProvider
    ): Boolean {
        return when (adProvider) {
            AdProvider.DALVAVEL -> {
                when (adType) {
                    AdType.INTERSTITIAL -> {
                        dalvaVelInterstitialConfig.isEnabled
                    }
                    AdType.REWARDED -> {
                        dalvaVelRewardedConfig.isEnabled
                    }
                    AdType.BANNER -> {
                        // A banner is enabled when either the plain banner config or the native
                        // banner config is enabled, so turning off only one of them leaves banners
                        // on.
                        dalvaVelBannerConfig.isEnabled || dalvaVelNativeBannerConfig.isEnabled
                    }
                    // NATIVE stays false even when the native banner config is enabled; that
                    // config only feeds the BANNER case.
                    AdType.NATIVE -> false
                }
            }
            else -> false
        }
    }
}
