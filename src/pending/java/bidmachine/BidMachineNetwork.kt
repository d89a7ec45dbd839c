/*
 * Reads the BidMachine delegate from the provider's config on every access and serves that same
 * delegate as the auction settings.
 */
package bidmachine

import ads.auction.AuctionSettings
import ads.bidmachine.BidMachineAdapter
import app.bidmachine.BidMachineProvider
import bidmachine.config.BidMachineDelegate

internal class BidMachineNetwork(
    private val bidMachineWrapper: BidMachineProvider,
) : BidMachineAdapter(bidMachineWrapper) {
    override val delegate: BidMachineDelegate
        get() = bidMachineWrapper.config.bidMachineDelegate
    override val config: AuctionSettings
        get() = delegate
}
