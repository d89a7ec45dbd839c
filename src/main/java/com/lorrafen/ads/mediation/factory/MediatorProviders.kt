/*
 * Plain holder that carries the four per-ad-type providers, the shared MoPub mediator and the
 * starting MediatorConfig from MediatorFactory into CompositeMediatorImpl. Every provider is typed
 * on AdTypeConfig. The native provider leaves its second type argument as a star projection, so
 * code reading it cannot use that argument's concrete type.
 */
package com.lorrafen.ads.mediation.factory

import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.mopub.mediator.MoPubMediator
import com.lorrafen.ads.mopub.interstitial.InterstitialProvider
import com.lorrafen.ads.mopub.readiness.ReadinessProvider
import com.lorrafen.ads.mopub.rewarded.RewardedProvider
import com.lorrafen.ads.mediation.config.AdTypeConfig
import com.lorrafen.ads.mediation.config.MediatorConfig
import com.lorrafen.ads.networks.mopub.mediator.banner.BannerMediator
import com.lorrafen.ads.networks.mopub.mediator.banner.BannerMediatorParams

internal class MediatorProviders(
    val bannerProvider: BannerMediator<AdTypeConfig, BannerMediatorParams>,
    val interstitialProvider: InterstitialProvider<AdTypeConfig, Bid>,
    val rewardedProvider: RewardedProvider<AdTypeConfig, Bid>,
    val nativeAdProvider: ReadinessProvider<AdTypeConfig, *>,
    val moPubMediator: MoPubMediator,
    val initialConfig: MediatorConfig
)
