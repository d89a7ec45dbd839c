/*
 * Supplies BidMachineAdapter with the banner auction settings read from the wrapper's
 * dalvaVelBannerConfig. config reads them through getDelegate on every access.
 */
package app.ads.bidmachine

import ads.auction.AuctionSettings
import ads.bidmachine.BidMachineAdapter
import com.lorrafen.ads.bidmachine.BidMachineAdapter as BidMachineProvider

internal class BidMachineModule(
    private val wrapper: BidMachineProvider
) : BidMachineAdapter(wrapper) {

    override fun getDelegate(): AuctionSettings {
        return wrapper.config.dalvaVelBannerConfig
    }

    override val config: AuctionSettings
        get() = getDelegate()
}
