package ads.dalvavel2

/**
 * These are the common post-bid settings; DalvaVelConfigImpl adds a price-floor step.
 */
interface DalvaVelConfig {
    val minPrice: Double
    val auctionTimeoutMillis: Long
    val isEnabled: Boolean
}
