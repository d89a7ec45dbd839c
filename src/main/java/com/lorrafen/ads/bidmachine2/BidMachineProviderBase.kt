/*
 * Base for BidMachine auction providers. The network is fixed, while seller id, enabled state and
 * initialization are read from the adapter or the subclass settings on each access.
 */
package com.lorrafen.ads.bidmachine2

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.dalvavel.provider.DalvaVelProvider
import com.lorrafen.ads.bidmachine.BidMachineAdapter
import com.lorrafen.ads.dalvavel.bidmachine.config.BidMachineDalvaVelConfig

abstract class BidMachineProviderBase(private val bidMachineWrapper: BidMachineAdapter) :
    DalvaVelProvider {

    override val network: AdNetwork = AdNetwork.BIDMACHINE_DALVAVEL

    abstract val settings: BidMachineDalvaVelConfig

    val sellerId: String
        get() = bidMachineWrapper.sellerId

    override val isEnabled: Boolean get() = settings.isEnabled

    override val isInitialized: Boolean get() = bidMachineWrapper.isInitialized
}
