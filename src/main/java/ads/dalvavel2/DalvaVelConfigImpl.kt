/*
 * Immutable post-bid settings that add a price-floor step to the common fields.
 */
package ads.dalvavel2

data class DalvaVelConfigImpl(
    override val isEnabled: Boolean,
    override val auctionTimeoutMillis: Long,
    override val minPrice: Double,
    val priceFloorStep: Double
) : DalvaVelConfig
