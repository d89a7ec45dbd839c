/*
 * Registers BidMachine with the shared ad network base class and starts initialization from its
 * own constructor, using the config it was built with; initializeNetwork reports completion back
 * through the callback it is given.
 */
package app.bidmachine

import adnetwork.dependencies.AdNetworkDependencies
import adnetwork.init.BaseAdNetwork
import bidmachineconfig.BidMachineConfig
import com.lorrafen.ads.AdNetwork
import io.bidmachine.BidMachine

class BidMachineProviderImpl(
    initialConfig: BidMachineConfig,
    di: AdNetworkDependencies
) : BaseAdNetwork<BidMachineConfig>(AdNetwork.BIDMACHINE, initialConfig, di),
    BidMachineProvider {

    init {
        // This runs during construction, so initialization has begun before the caller receives
        // the object.
        startInitialization(config = initialConfig)
    }

    override fun initializeNetwork(
        initCompleted: () -> Unit,
        initFailed: (Exception) -> Unit
    ) {
        // A repeat call on an already initialized SDK completes at once instead of initializing
        // again.
        if (BidMachine.isInitialized()) {
            initCompleted()
        } else {
            // Completion is reported only from the SDK's callback, using the seller id from the
            // current config.
            BidMachine.initialize(context, config.sellerId) {
                initCompleted()
            }
        }
    }
}
