package app.banner.dalvavel

import ads.bidding.Bidder
import app.banner.AdBanner
import app.banner.BannerContainer

/**
 * Bidder that takes BannerDalvaVelParams and yields an AdBanner, with display and release hooks
 * added.
 */
internal interface BannerDalvaVelAdapter : Bidder<BannerDalvaVelParams, AdBanner> {

    fun show(bannerContainer: BannerContainer)

    fun unregister()
}
