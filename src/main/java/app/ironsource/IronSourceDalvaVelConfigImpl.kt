/*
 * Data class implementing IronSourceDalvaVelConfig; the flag, instance id map and auction config
 * are set once at construction.
 */
package app.ironsource

import ads.auction.AuctionConfig
import java.util.SortedMap

internal data class IronSourceDalvaVelConfigImpl(
    override val isEnabled: Boolean,
    override val instanceIds: SortedMap<Double, String>,
    override val auctionConfig: AuctionConfig
) : IronSourceDalvaVelConfig
