/*
 * Connects the AdMob SDK to the shared BaseAdNetwork lifecycle. The init block calls
 * startInitialization with the initial config and subscribes to NetworksInitTracker, so audio is
 * muted once AdMob is ready. initializeNetwork starts MobileAds and reports completion from the
 * SDK's callback.
 */
package ads.admob

import adnetwork.dependencies.AdNetworkDependencies
import adnetwork.init.BaseAdNetwork
import adnetwork.init.NetworksInitTracker
import ads.admob2.AdMobConfig
import com.lorrafen.ads.AdNetwork
import com.google.android.gms.ads.MobileAds

internal class AdMobAdapter2(
    initialConfig: AdMobConfig,
    di: AdNetworkDependencies
) : BaseAdNetwork<AdMobConfig>(
    adNetwork = AdNetwork.ADMOB,
    initialConfig = initialConfig,
    di = di
), AdMobProvider {

    override fun initializeNetwork(
        initCompleted: () -> Unit,
        initFailed: (error: Exception) -> Unit
    ) {
        MobileAds.initialize(
            getContext()
        ) {
            // initCompleted runs only when the SDK invokes this callback, not when initialize
            // returns.
            initCompleted()
        }
    }

    init {
        startInitialization(initialConfig)
        // Mutes ad audio once the network has finished initializing.
        NetworksInitTracker.awaitInitialized(getAdNetwork())
            .subscribe {
                MobileAds.setAppMuted(true)
            }
        startInitialization(initialConfig)
    }
}
