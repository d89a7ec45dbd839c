/*
 * Gives the BidMachine provider base its settings by reading them from the adapter's config on
 * each access, so a config change shows up without rebuilding the provider.
 */
package com.lorrafen.ads.dalvavel.bidmachine.interstitial

import com.lorrafen.ads.auction.AuctionConfigProvider
import com.lorrafen.ads.bidmachine.BidMachineAdapter
import com.lorrafen.ads.bidmachine2.BidMachineProviderBase
import com.lorrafen.ads.dalvavel.bidmachine.config.BidMachineDalvaVelConfig

class BidMachineDalvaVelProvider(
    private val bidMachineWrapper: BidMachineAdapter
) : BidMachineProviderBase(bidMachineWrapper) {

    /**
     * Returns the same object as settings, so both views of the config always agree.
     */
    override val config: AuctionConfigProvider
        get() = settings

    override val settings: BidMachineDalvaVelConfig
        get() = bidMachineWrapper.config.dalvaVelInterstitialConfig

}
