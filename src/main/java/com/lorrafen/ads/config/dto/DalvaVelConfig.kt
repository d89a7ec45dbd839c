package com.lorrafen.ads.config.dto

/**
 * Implemented by DalvaVelConfigDto, whose Gson fields stay null when keys are absent.
 */
interface DalvaVelConfig {

    val isEnabled: Int?

    val auctionTimeoutMillis: Long?
    val minPrice: Double?
    val priceFloorStep: Double?

    val networks: Set<String>?
}
