package com.lorrafen.ads.config.dto

/**
 * Every value is nullable, so an absent config key stays representable.
 */
interface RateConfig {

    val enabled: Int?
    val count: Int?

    val minPrice: Double?
    val maxPrice: Double?

    val stepPrice: Double?

    val priority: Int?
}
