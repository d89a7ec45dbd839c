/*
 * IronSource's auction rule: it always reports IronSource as its network, and only interstitial
 * and rewarded ads under the DALVAVEL provider can be enabled, each by its own config.
 */
package ads.ironsource2

import ads.auction.AdNetworkRule
import app.ironsource.IronSourceDalvaVelConfig
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType

interface IronSourceConfig : AdNetworkRule {
    val appKey: String

    /**
     * The isEnabled flag of each config alone decides its ad type in isEnabledFor.
     */
    val dalvaVelInterstitialConfig: IronSourceDalvaVelConfig
    val dalvaVelRewardedConfig: IronSourceDalvaVelConfig

    override val adNetwork: AdNetwork
        get() = AdNetwork.IRONSOURCE

    override fun isEnabledFor(
        adType: AdType,
        adProvider: AdProvider
    ): Boolean {
        // Only DALVAVEL can enable IronSource. Other providers always get false.
        return when (adProvider) {
            AdProvider.DALVAVEL -> {
                when (adType) {
                    AdType.INTERSTITIAL -> {
                        dalvaVelInterstitialConfig.isEnabled
                    }
                    AdType.REWARDED -> {
                        dalvaVelRewardedConfig.isEnabled
                    }
                    // Banner and native always report false, since this rule has no banner config.
                    AdType.BANNER -> {
                        false
                    }
                    AdType.NATIVE -> false
                }
            }
            else -> false
        }
    }
}
