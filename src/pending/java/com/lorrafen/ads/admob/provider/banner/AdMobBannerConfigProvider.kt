package com.lorrafen.ads.admob.provider.banner

import com.lorrafen.ads.admob.AdMobProvider
import com.lorrafen.ads.admob.provider.AdMobBaseProvider
import com.lorrafen.ads.mediator.admob.dalvavel.config.AdMobDalvaVelConfig
import com.lorrafen.ads.mediator.config.DalvaVelProviderConfig

internal class AdMobBannerConfigProvider(adMobWrapper: AdMobProvider) : AdMobBaseProvider(adMobWrapper) {

    /**
     * The same AdMobDalvaVel config serves as both the context provider and the config.
     */
    override val contextProvider: DalvaVelProviderConfig
        get() = config

    /**
     * Read from the wrapper on every access, so config updates apply without rebuilding this
     * provider.
     */
    override val config: AdMobDalvaVelConfig
        get() = wrapper.config.adMobDalvaVel

}
