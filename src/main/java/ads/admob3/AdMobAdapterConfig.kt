/*
 * Supplies the banner-specific post-bid settings to the shared AdMob adapter base, returning the
 * provider's dalvaVelBannerConfig for both config properties.
 */
package ads.admob3

import ads.admob.AdMobProvider
import ads.admob2.BaseAdapterConfig
import ads.auction.AuctionSettings
import app.dalvavel.DalvaVelConfig

internal class AdMobAdapterConfig(adMobWrapper: AdMobProvider) :
    BaseAdapterConfig(adMobWrapper) {
    override val dalvaVelConfig: DalvaVelConfig
        get() = provider.config.dalvaVelBannerConfig

    override val config: AuctionSettings
        get() = dalvaVelConfig
}
