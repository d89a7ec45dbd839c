package com.lorrafen.ads.admob.provider.banner

import com.lorrafen.ads.admob.AdMobProvider
import com.lorrafen.ads.admob.provider.AdMobBaseProvider
import com.lorrafen.ads.mediator.admob.dalvavel.config.AdMobDalvaVelConfig
import com.lorrafen.ads.auction.AuctionConfigProvider

internal class AdMobBannerConfigProvider(adMobWrapper: AdMobProvider) : AdMobBaseProvider(adMobWrapper) {

    /**
     * The same AdMobDalvaVel config serves as both the context provider and the config.
     */
    val contextProvider: AuctionConfigProvider
        get() = config

    /**
     * Read from the wrapper on every access, so config updates apply without rebuilding this
     * provider.
     */
    override val config: AdMobDalvaVelConfig
        get() = wrapper.config.dalvaVelBannerConfig

}
