package admob.rewarded

import ads.admob.AdMobWrapper
import ads.auction.AuctionSettings
import ads.base.BaseAdProvider
import app.dalvavel.DalvaVelConfig

internal class AdMobProvider(
    adMobWrapper: AdMobWrapper
) : BaseAdProvider(adMobWrapper) {

    override fun getAdMobConfig(): DalvaVelConfig {
        return wrapper.config.dalvaVelConfig
    }

    /**
     * The auction settings are the same DalvaVelConfig object that getAdMobConfig returns.
     */
    override fun getConfig(): AuctionSettings {
        return getAdMobConfig()
    }
}
