package ads.max

import adnetwork.init.AdNetworkController
import mediation.config.MaxConfig

/**
 * Adds impression tracking and the SDK country code to the network controller contract.
 */
interface AppLovinAdapterApi : AdNetworkController<MaxConfig> {
    fun trackImpression(data: AdData)
    fun getCountryCode(): String
}
