/*
 * Base for Unity interstitial networks: enablement comes from the subclass config and
 * initialisation state from the wrapper.
 */
package unity

import app.network.InterstitialNetwork
import ads.unity.UnityAdNetworkApi
import com.lorrafen.ads.AdNetwork
import unity.dalvavel.UnityDalvaVelConfig

internal abstract class UnityDalvaVelNetwork(
    protected val unityWrapper: UnityAdNetworkApi,
) : InterstitialNetwork {

    override val adNetwork: AdNetwork = AdNetwork.UNITY_DALVAVEL

    abstract val config: UnityDalvaVelConfig

    override val isEnabled: Boolean
        get() = config.isEnabled

    override val isInitialized: Boolean
        get() = unityWrapper.isInitialized

    /**
     * Takes the first entry in map iteration order whose key is at or above the price. With keys
     * 1.0 then 5.0, a price of 3.0 gives the 5.0 entry and 6.0 gives null.
     */
    fun findPlacementForPrice(price: Double): Pair<Double, String>? {
        return config.placements.entries.find { price <= it.key }?.toPair()
    }
}
