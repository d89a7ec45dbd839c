/*
 * Base for banner adapters that records the container passed to show and drops it on unregister.
 * Subclasses can read it through bannerContainer.
 */
package app.banner.dalvavel

import ads.bidding.AbstractBidder
import app.banner.AdBanner
import app.banner.BannerContainer
import app.network.InterstitialNetwork
import app.time.Clock
import com.lorrafen.ads.AdType

internal abstract class BaseBannerDalvaVelAdapter<ProviderT : InterstitialNetwork>(
    provider: ProviderT,
    calendar: Clock,
) : AbstractBidder<BannerDalvaVelParams, AdBanner, ProviderT>(AdType.BANNER, provider, calendar),
    BannerDalvaVelAdapter {

    /**
     * Null until show runs, and null again after unregister. Only this class can write it.
     */
    protected var bannerContainer: BannerContainer? = null
        private set

    /**
     * Only records the container. No drawing happens here.
     */
    override fun show(bannerContainer: BannerContainer) {
        this.bannerContainer = bannerContainer
    }

    override fun unregister() {
        bannerContainer = null
    }
}
