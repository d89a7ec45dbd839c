/*
 * Supplies the DalvaVel interstitial config to the shared AdMob base provider, reading it from the
 * wrapper on every access instead of caching it.
 */
package com.lorrafen.ads.mediator.admob.dalvavel.interstitial

import com.lorrafen.ads.admob.AdMobProvider
import com.lorrafen.ads.admob.provider.AdMobBaseProvider
import com.lorrafen.ads.mediator.admob.dalvavel.config.AdMobDalvaVelConfig

internal class AdMobDalvaVelProvider(
    adMobWrapper: AdMobProvider
) : AdMobBaseProvider(adMobWrapper) {

    override val config: AdMobDalvaVelConfig
        get() = wrapper.config.dalvaVelInterstitialConfig
}
