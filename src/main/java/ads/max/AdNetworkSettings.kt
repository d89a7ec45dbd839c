/*
 * Holds process-wide settings that AppLovinAdapter.startInitialization fills from MaxConfig, and
 * answers whether a network is enabled for a format. The network sets start empty, so every check
 * returns false until initialization assigns them.
 */
package ads.max

import com.applovin.mediation.MaxAdFormat
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType

internal object AdNetworkSettings {

    @JvmStatic
    var config: AmazonAdapterConfig = AmazonAdapterConfig()
    var bannerNetworks: Set<AdNetwork> = emptySet()
    var interstitialNetworks: Set<AdNetwork> = emptySet()
    var rewardedNetworks: Set<AdNetwork> = emptySet()
    /**
     * Read by ParametersWrapper to force adapter test mode.
     */
    var isDebugEnabled: Boolean = false

    @JvmStatic
    fun isEnabled(adNetwork: AdNetwork): Boolean =
        isEnabledForAdType(adNetwork, null)

    @JvmStatic
    fun isEnabledForFormat(adNetwork: AdNetwork, maxAdFormat: MaxAdFormat): Boolean =
        isEnabledForAdType(adNetwork, maxAdFormat.toAdType())

    @JvmStatic
    fun isEnabledForAdType(adNetwork: AdNetwork, adType: AdType? = null): Boolean = when (adType) {
        AdType.BANNER -> adNetwork in bannerNetworks
        AdType.INTERSTITIAL -> adNetwork in interstitialNetworks
        AdType.REWARDED -> adNetwork in rewardedNetworks
        else -> adNetwork in bannerNetworks &&
                adNetwork in interstitialNetworks &&
                adNetwork in rewardedNetworks
    }
}
