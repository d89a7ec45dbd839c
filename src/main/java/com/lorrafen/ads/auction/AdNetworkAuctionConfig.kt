/*
 * Contract for one network's auction settings: a step value and a priority.
 */
package com.lorrafen.ads.auction

interface AdNetworkAuctionConfig {

    val step: Double

    val priority: Int
}
