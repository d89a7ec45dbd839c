package com.lorrafen.ads.bidmachine

import com.lorrafen.ads.core2.AdNetworkCore
import com.lorrafen.ads.bidmachine.config.BidMachineConfig

/**
 * Presentation of BidMachine SDK.
 * Used to handle configuration and control SDK state.
 */
interface BidMachineAdapter : AdNetworkCore<BidMachineConfig> {
    /**
     * Application seller id used to initialize BidMachine.
     */
    val sellerId: String
}
