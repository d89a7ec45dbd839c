package ads.auction

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.networks.config.AdNetworkConfig

/**
 * Network config that tells for which ad type and provider the network takes part.
 */
interface AdNetworkRule : AdNetworkConfig {
    val adNetwork: AdNetwork

    fun isEnabledFor(adType: AdType, adProvider: AdProvider): Boolean
}
