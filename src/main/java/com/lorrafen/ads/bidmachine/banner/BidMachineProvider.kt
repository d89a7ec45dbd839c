/*
 * Supplies the BidMachine banner provider's settings. Both settings and config read the adapter's
 * banner config on every access, so they follow whatever config the adapter currently holds.
 */
package com.lorrafen.ads.bidmachine.banner

import com.lorrafen.ads.bidmachine.BidMachineAdapter
import com.lorrafen.ads.bidmachine2.BidMachineProviderBase
import com.lorrafen.ads.dalvavel.bidmachine.config.BidMachineDalvaVelConfig
import com.lorrafen.ads.auction.AuctionConfigProvider

/**
 * BidMachine implementation of [DalvaVelProvider]
 */
class BidMachineProvider internal constructor(
    private val bidMachineWrapper: BidMachineAdapter
) : BidMachineProviderBase(bidMachineWrapper) {

    override val settings: BidMachineDalvaVelConfig
        get() = bidMachineWrapper.config.dalvaVelBannerConfig
    override val config: AuctionConfigProvider
        get() = settings
}
