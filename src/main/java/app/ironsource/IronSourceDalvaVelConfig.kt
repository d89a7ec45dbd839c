/*
 * Auction settings plus instance ids keyed by a Double, kept in ascending key order.
 */
package app.ironsource

import ads.auction.AuctionSettings
import java.util.SortedMap

interface IronSourceDalvaVelConfig : AuctionSettings {
    val instanceIds: SortedMap<Double, String>
}
