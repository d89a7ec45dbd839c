/*
 * Auction settings: minimum price floor, timeout in milliseconds, enabled flag.
 */
package com.lorrafen.ads.dalvavel.config

interface DalvaVelConfig {

    val minPrice: Double

    val auctionTimeoutMillis: Long

    val isEnabled: Boolean

}
