/*
 * Data-class implementation holding enablement, sorted placements and auction configuration.
 */
package unity.dalvavel

import ads.auction.AuctionConfig
import java.util.SortedMap

internal data class UnityDalvaVelConfigImpl(
    override val isEnabled: Boolean,
    override val placements: SortedMap<Double, String>,
    override val auctionConfig: AuctionConfig
) : UnityDalvaVelConfig
