package ads.admob3

import ads.admob.AdMobProvider
import ads.admob2.BaseAdapterConfig
import ads.auction.AuctionSettings
import app.dalvavel.AdMobDalvaVelConfig

class AdMobAdapterConfig(adMobWrapper: AdMobProvider) :
    BaseAdapterConfig(adMobWrapper) {
    override val dalvaVelConfig: AdMobDalvaVelConfig
        get() = provider.config.dalvaVelConfig

    /**
     * Auction settings are the same post-bid config object, read from the provider on each access.
     */
    override val config: AuctionSettings
        get() = dalvaVelConfig
}
