package app.banner.dalvavel

import ads.auction2.Auction
import ads.auction2.DalvaVelAuction
import ads.bidding.AdapterGroup
import ads.bidding.AdapterSetFactory
import ads.events.ImpressionInfo
import ads.dalvavel2.DalvaVelConfig
import app.banner.AdBanner
import app.banner.BannerContainer
import com.lorrafen.ads.AdType

/**
 * Implementation of post-bid logic for ad app banner impressions.
 *
 * @param adapterFactory - Set of network adapters
 * @param config - DalvaVel config
 */
internal class BannerDalvaVelController(
    adapterFactory: AdapterSetFactory<BannerDalvaVelAdapter>,
    private var config: DalvaVelConfig
) : AdapterGroup<BannerDalvaVelAdapter>(adapterFactory), BannerDalvaVel {

    override fun getConfig(): DalvaVelConfig = config

    override fun setConfig(config: DalvaVelConfig) {
        this.config = config
    }

    /**
     * Show banner ad from winner network in given container.
     *
     * @param bannerContainer - Container for banner.
     */
    override fun show(bannerContainer: BannerContainer) {
        // Every adapter in the set receives the same container.
        adapterFactory.adapters.forEach {
            it.show(bannerContainer)
        }
    }

    override fun createImpression(
        impressionId: ImpressionInfo,
        placement: String,
        price: Double?
    ): Auction<AdBanner> {
        // Each call builds a new auction over all adapters, using the timeout and minimum price of
        // the current config. Because config is a var, a replaced config only affects auctions
        // created afterwards.
        return DalvaVelAuction(
            AdType.BANNER,
            impressionId,
            adapterFactory.adapters,
            config.auctionTimeoutMillis,
            price,
            config.minPrice,
            BannerDalvaVelParams(impressionId, placement)
        )
    }

    /**
     * Unregister and release all resources.
     */
    override fun unregister() {
        adapterFactory.adapters.forEach {
            it.unregister()
        }
    }
}
