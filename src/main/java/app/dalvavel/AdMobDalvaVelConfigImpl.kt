/*
 * Immutable DalvaVelConfig holding an enabled flag, an ad unit map and an auction config.
 */
package app.dalvavel

import ads.auction.AuctionConfig
import java.util.SortedMap

internal data class AdMobDalvaVelConfigImpl(
    override val isEnabled: Boolean,
    override val adUnitIds: SortedMap<Double, String>,
    override val auctionConfig: AuctionConfig
) : DalvaVelConfig
