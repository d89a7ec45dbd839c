/*
 * Exposes the IronSource wrapper's auction config as this post-bidder's settings.
 */
package app.ads.ironsource2

import ads.auction.AuctionSettings
import ads.ironsource.IronSourceProvider
import app.ironsource.IronSourceDalvaVelConfig
import ads.ironsource4.IronSourcePostBidder

internal class IronSourceProviderDi(
    ironSourceWrapper: IronSourceProvider
) : IronSourcePostBidder(ironSourceWrapper) {

    /**
     * Read from the wrapper on every access, so changes to the wrapper's config show through.
     */
    override val dalvaVelConfig: IronSourceDalvaVelConfig
        get() = ironSourceWrapper.config.auctionConfig

    override fun getConfig(): AuctionSettings = dalvaVelConfig

}
