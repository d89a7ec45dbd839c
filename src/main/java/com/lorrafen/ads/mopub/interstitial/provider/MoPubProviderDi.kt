/*
 * Bundles the mediator, the waterfall reporter and the ad-type config with a ProviderDi, and
 * forwards every ProviderDi and InterstitialDependencies member to providerDi.
 */
package com.lorrafen.ads.mopub.interstitial.provider

import com.lorrafen.ads.analytics.waterfall2.WaterfallReporter
import com.lorrafen.ads.mopub.mediator.MoPubMediator
import com.lorrafen.ads.mediation.config.AdTypeConfig

internal class MoPubProviderDi(
    val mediator: MoPubMediator,
    val logger: WaterfallReporter,
    val config: AdTypeConfig,
    private val providerDi: ProviderDi
) : ProviderDi by providerDi
