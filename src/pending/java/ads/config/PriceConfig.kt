package ads.config

/**
 * Holds no JSON names. Each implementation maps its own keys.
 */
internal interface PriceConfig {
    val enabled: Int?
    val minPrice: Double?
    val priceFloorStep: Double?
    val maxPrice: Double?
    val tmax: Int?
    val autoReuse: Int?
}
