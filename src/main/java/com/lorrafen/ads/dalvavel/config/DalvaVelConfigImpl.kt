package com.lorrafen.ads.dalvavel.config

/**
 * priceFloorStep is outside DalvaVelConfig, so only code holding this type can read it.
 */
internal data class DalvaVelConfigImpl(
    override val isEnabled: Boolean,
    override val auctionTimeoutMillis: Long,
    override val minPrice: Double,
    val priceFloorStep: Double
) : DalvaVelConfig
