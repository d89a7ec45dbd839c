/*
 * Bundles the MoPub mediator, initial config, waterfall reporter and banner count, and delegates
 * every ProviderDi member, including loggerDi, to the given providerDi.
 */
package com.lorrafen.ads.networks.mopub.mediator.banner.di

import com.lorrafen.ads.analytics.waterfall2.WaterfallReporter
import com.lorrafen.ads.mediation.config.AdTypeConfig
import com.lorrafen.ads.mopub.mediator.MoPubMediator

internal class BannerMediatorDi(
    val moPubMediator: MoPubMediator,
    val initialConfig: AdTypeConfig,
    val logger: WaterfallReporter,
    val bannerCount: Int,
    providerDi: ProviderDi
) : ProviderDi by providerDi
