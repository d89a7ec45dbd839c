/*
 * Auction settings extended with placement names keyed by ascending Double.
 */
package unity.dalvavel

import ads.auction.AuctionSettings
import java.util.SortedMap

internal interface UnityDalvaVelConfig : AuctionSettings {
    val placements: SortedMap<Double, String>
}
