package ads.auction

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.networks.config.AdNetworkConfig

/**
 * Mediator network config that tells for which ad type and provider it mediates.
 */
interface IAdMobMaxConfig : AdNetworkConfig {
    val adNetwork: AdNetwork

    fun isSupported(adType: AdType, adProvider: AdProvider): Boolean
}
