package app.banner.dalvavel

import ads.auction2.Auction
import ads.bidding.Adapter
import ads.events.ImpressionInfo
import app.banner.AdBanner
import app.banner.BannerContainer

/**
 * Post-bid banner ad controller.
 */
interface BannerDalvaVel : Adapter {

    /**
     * Show banner ad from winner network in given container.
     *
     * @param bannerContainer - Container for banner.
     */
    fun show(bannerContainer: BannerContainer)

    /**
     * Create new [Auction].
     *
     * @param impressionId - Impression identifier.
     * @param placement - Placement name.
     * @param price - Price of the ad, if known.
     */
    fun createImpression(
        impressionId: ImpressionInfo,
        placement: String,
        price: Double?
    ): Auction<AdBanner>

    /**
     * Unregister and release all resources.
     */
    fun unregister()
}
