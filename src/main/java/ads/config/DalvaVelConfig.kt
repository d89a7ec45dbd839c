package ads.config

/**
 * Read-only view of post-bid settings, filled by DalvaVelConfigDto from the "dalvavel" object.
 */
internal interface DalvaVelConfig {
    val isEnabled: Int?
    val minPrice: Double?
    val priceFloorStep: Double?
    val auctionTimeoutMillis: Long?
    val networks: Set<String>?
}
