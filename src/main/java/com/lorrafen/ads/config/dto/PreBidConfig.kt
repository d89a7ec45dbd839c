package com.lorrafen.ads.config.dto

/**
 * Prices are Float here, while DalvaVelConfig uses Double.
 */
interface PreBidConfig {

    val isEnabled: Int?

    val defaultMinPrice: Float?
    val minPriceByNetwork: Map<String, Float>?

    val networks: Set<String>?

    val firstAttemptTimeout: Long?
    val firstAttemptEnabled: Int?
}
