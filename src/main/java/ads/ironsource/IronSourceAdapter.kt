/*
 * Connects IronSource to the BaseAdNetwork lifecycle. The init block starts initialization with
 * the initial config. initializeNetwork starts the SDK in demand-only mode for rewarded video and
 * interstitial units, using the config's app key.
 */
package ads.ironsource

import adnetwork.dependencies.AdNetworkDependencies
import adnetwork.init.BaseAdNetwork
import ads.ironsource2.IronSourceConfig
import com.lorrafen.ads.AdNetwork
import com.ironsource.mediationsdk.IronSource

internal class IronSourceAdapter(
    initialConfig: IronSourceConfig,
    di: AdNetworkDependencies
) : BaseAdNetwork<IronSourceConfig>(
    adNetwork = AdNetwork.IRONSOURCE,
    initialConfig = initialConfig,
    di = di
), IronSourceProvider {

    override fun initializeNetwork(
        initCompleted: () -> Unit,
        initFailed: (Exception) -> Unit
    ) {
        IronSource.initISDemandOnly(
            getContext(),
            config.appKey,
            IronSource.AD_UNIT.REWARDED_VIDEO,
            IronSource.AD_UNIT.INTERSTITIAL
        )

        // Completion is reported as soon as initISDemandOnly returns.
        initCompleted()
    }

    init {
        startInitialization(initialConfig)
    }
}
