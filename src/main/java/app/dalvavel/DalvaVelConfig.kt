/*
 * Auction settings plus ad unit ids, sorted ascending by Double key.
 */
package app.dalvavel

import ads.auction.AuctionSettings
import java.util.SortedMap

interface DalvaVelConfig : AuctionSettings {
    val adUnitIds: SortedMap<Double, String>
}
