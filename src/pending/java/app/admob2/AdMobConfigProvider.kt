package app.admob2

import ads.admob.AdMobProvider
import configprovider.BaseConfigProvider
import app.dalvavel.DalvaVelConfig

/**
 * AdMobWrapper-based config provider
 */
internal class AdMobConfigProvider(
    adMobWrapper: AdMobProvider
) : BaseConfigProvider(adMobWrapper) {

    /**
     * Get post bid config
     */
    override val config: DalvaVelConfig
        get() = adSource.config.dalvaVelConfig
}
