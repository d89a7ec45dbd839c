/*
 * Plugs the Unity Ads SDK into the shared BaseAdNetwork startup flow under AdNetwork.UNITY. The
 * constructor starts initialization with the initial config, and initializeNetwork supplies the
 * SDK call, calling UnityAds.initialize with the config's gameId. The listener converts the SDK's
 * success and failure callbacks into the two functions the base class passes in.
 */
package ads.unity

import adnetwork.dependencies.AdNetworkDependencies
import adnetwork.init.BaseAdNetwork
import ads.unity.config.UnityConfig
import com.lorrafen.ads.AdNetwork
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds

internal class UnityAdNetwork(
    initialConfig: UnityConfig,
    di: AdNetworkDependencies
) : BaseAdNetwork<UnityConfig>(
    AdNetwork.UNITY,
    initialConfig,
    di
), UnityAdNetworkApi {

    init {
        startInitialization(initialConfig)
    }

    override fun initializeNetwork(
        initCompleted: () -> Unit,
        initFailed: (Exception) -> Unit
    ) {
        UnityAds.initialize(
            context,
            config.gameId,
            false,
            object : IUnityAdsInitializationListener {
                override fun onInitializationComplete() {
                    initCompleted.invoke()
                }

                override fun onInitializationFailed(
                    error: UnityAds.UnityAdsInitializationError,
                    message: String?
                ) {
                    // Only the message reaches initFailed, with a fixed fallback text when the SDK
                    // gives none; the error value is dropped.
                    initFailed.invoke(Exception(message ?: "initialization failed"))
                }
            }
        )
    }
}
