/*
 * Exposes the DalvaVel rewarded config of the wrapped BidMachineAdapter to BidMachineProviderBase,
 * reading it from the wrapper on every access.
 */
package com.lorrafen.ads.bidmachine.rewarded

import com.lorrafen.ads.bidmachine.BidMachineAdapter
import com.lorrafen.ads.bidmachine2.BidMachineProviderBase
import com.lorrafen.ads.dalvavel.bidmachine.config.BidMachineDalvaVelConfig

internal class BidMachineDalvaVelProvider(bidMachineWrapper: BidMachineAdapter) :
    BidMachineProviderBase(bidMachineWrapper) {

    private val wrapper: BidMachineAdapter = bidMachineWrapper

    override val config: BidMachineDalvaVelConfig
        get() = wrapper.config.dalvaVelRewardedConfig

    /**
     * This returns the same object as config, so both views always agree.
     */
    override val settings: BidMachineDalvaVelConfig
        get() = config
}
