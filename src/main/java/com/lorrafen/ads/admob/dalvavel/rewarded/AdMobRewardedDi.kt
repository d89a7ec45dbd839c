/*
 * Supplies the rewarded-specific config to the shared AdMob provider base, reading it from the
 * wrapper on every access instead of caching it.
 */
package com.lorrafen.ads.admob.dalvavel.rewarded

import com.lorrafen.ads.admob.AdMobProvider
import com.lorrafen.ads.admob.provider.AdMobBaseProvider
import com.lorrafen.ads.mediator.admob.dalvavel.config.AdMobDalvaVelConfig

/**
 * Provides the AdMob post-bid config for rewarded ads.
 */
internal class AdMobRewardedDi(
    adMobWrapper: AdMobProvider,
) : AdMobBaseProvider(
    adMobWrapper = adMobWrapper
) {

    override val config: AdMobDalvaVelConfig
        get() = wrapper.config.dalvaVelRewardedConfig
}
