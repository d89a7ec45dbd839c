package app.ads.bidmachine

import ads.auction.AuctionSettings
import ads.bidmachine.BidMachineAdapter
import app.bidmachine.BidMachineProvider

internal class BidMachineModule(
    private val wrapper: BidMachineProvider
) : BidMachineAdapter(wrapper) {

    /**
     * Auction settings come from the banner section of the provider config. getConfig() returns
     * the same object.
     */
    override fun getDelegate(): AuctionSettings {
        return wrapper.config.bannerConfig
    }

    override val config: AuctionSettings
        get() = getDelegate()
}
