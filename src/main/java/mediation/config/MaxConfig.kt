/*
 * Describes the AppLovin MAX setup for each ad format and reports which formats it can serve, only
 * through the mediator provider.
 */
package mediation.config

import ads.auction.IAdMobMaxConfig
import ads.max.AmazonAdapterConfig as AmazonMaxConfig
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType

interface MaxConfig : IAdMobMaxConfig {
    val amazonMaxConfig: AmazonMaxConfig
    val sdkExtraParams: Map<String, String>
    val isCreativeDebuggerEnabled: Boolean
    val bannerMediatorConfig: MediatorConfig
    /**
     * The disabled-network sets are held here but are not read by isSupported.
     */
    val bannerDisabledNetworks: Set<AdNetwork>
    val interMediatorConfig: MediatorConfig
    val interDisabledNetworks: Set<AdNetwork>
    val rewardedMediatorConfig: MediatorConfig
    val rewardedDisabledNetworks: Set<AdNetwork>

    // region Settings info

    override val adNetwork: AdNetwork
        get() = AdNetwork.APPLOVIN_MAX

    /**
     * Support follows the isEnabled flag of that format's mediator config, while NATIVE and every
     * non-MEDIATOR provider return false. Example: REWARDED with MEDIATOR returns
     * rewardedMediatorConfig.isEnabled.
     */
    override fun isSupported(adType: AdType, adProvider: AdProvider): Boolean {
        return when (adProvider) {
            AdProvider.MEDIATOR -> {
                when (adType) {
                    AdType.BANNER -> bannerMediatorConfig.isEnabled
                    AdType.INTERSTITIAL -> interMediatorConfig.isEnabled
                    AdType.REWARDED -> rewardedMediatorConfig.isEnabled
                    AdType.NATIVE -> false
                }
            }
            else -> false
        }
    }

    // endregion
}
