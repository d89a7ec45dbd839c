/*
 * A post-bidder whose config is the DalvaVel section of the wrapped provider's config, read again
 * through the getter on every access.
 */
package app.ads.ironsource

import ads.ironsource4.IronSourcePostBidder
import ads.ironsource.IronSourceProvider
import app.ironsource.IronSourceDalvaVelConfig

internal class IronSourceConfigProvider(
    ironSourceWrapper: IronSourceProvider
) : IronSourcePostBidder(ironSourceWrapper) {

    override val config: IronSourceDalvaVelConfig
        get() = ironSourceWrapper.config.dalvaVelConfig
}
