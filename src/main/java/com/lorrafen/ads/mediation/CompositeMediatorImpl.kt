/*
 * Combines the banner, interstitial, rewarded and native providers and the MoPub mediator behind
 * one interface, forwarding each call to the provider for its ad type. All collaborators come from
 * MediatorProviders once, at construction, and are never replaced. The only mutable state is the
 * current MediatorConfig, which updateConfig stores and then splits into per-type slices for each
 * provider. Initialization status always comes from the MoPub mediator, never from the per-type
 * providers.
 */
package com.lorrafen.ads.mediation

import android.app.Activity
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.bid.Bid
import app.banner.BannerContainer
import com.lorrafen.ads.mediation.config.AdTypeConfig
import com.lorrafen.ads.mediation.config.MediatorConfig
import com.lorrafen.ads.mediation.factory.MediatorProviders
import com.lorrafen.ads.networks.mopub.mediator.banner.BannerMediator
import com.lorrafen.ads.networks.mopub.mediator.banner.BannerMediatorParams
import com.lorrafen.ads.networks.mopub.mediator.banner.BannerResult
import com.lorrafen.ads.mopub.mediator.MoPubMediator
import com.lorrafen.ads.mopub.interstitial.InterstitialProvider
import com.lorrafen.ads.mopub.interstitial.InterstitialProviderResult
import com.lorrafen.ads.mopub.readiness.ReadinessProvider
import com.lorrafen.ads.mopub.rewarded.RewardedProvider
import com.lorrafen.ads.mopub.rewarded.RewardedProviderResult
import com.lorrafen.waterfall.WaterfallEvent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

internal class CompositeMediatorImpl(di: MediatorProviders) : CompositeMediator {

    private val bannerMediator: BannerMediator<AdTypeConfig, BannerMediatorParams> = di.bannerProvider
    private val interstitialMediator: InterstitialProvider<AdTypeConfig, Bid> = di.interstitialProvider
    private val rewardedMediator: RewardedProvider<AdTypeConfig, Bid> = di.rewardedProvider
    private val nativeMediator: ReadinessProvider<AdTypeConfig, *> = di.nativeAdProvider
    private val moPubMediator: MoPubMediator = di.moPubMediator

    /**
     * Starts as di.initialConfig; after construction only updateConfig writes it.
     */
    private var config: MediatorConfig = di.initialConfig

    override fun attachBannerContainer(bannerContainer: BannerContainer) {
        // The container is handed to the banner provider as its listener; this class keeps no
        // reference to it.
        bannerMediator.setListener(bannerContainer)
    }

    /**
     * The when has no else branch, so it must cover every AdType value; adding a value breaks
     * compilation until a branch is added here.
     */
    override fun isReady(adType: AdType): Boolean {
        return when (adType) {
            // Banner readiness is a method call, while the other three providers expose it as a
            // property.
            AdType.BANNER -> bannerMediator.isReady()
            AdType.INTERSTITIAL -> interstitialMediator.isReady
            AdType.REWARDED -> rewardedMediator.isReady
            AdType.NATIVE -> nativeMediator.isReady
        }
    }

    /**
     * Initialization is shared across all ad types, so one MoPub status gates every provider.
     */
    override fun observeInitialization(): Completable = moPubMediator.observeInitialization()

    override fun isInitialized(): Boolean = moPubMediator.isInitialized()

    override fun loadBanner(
        impressionId: ImpressionId,
        params: BannerMediatorParams
    ): Single<BannerResult> = bannerMediator.load(impressionId, params)

    /**
     * Rewarded events come from the provider's steps stream, while interstitial events come from
     * waterfallSteps.
     */
    override fun observeRewardedEvents(): Observable<WaterfallEvent> = rewardedMediator.steps

    override fun observeInterstitialEvents(): Observable<WaterfallEvent> = interstitialMediator.waterfallSteps

    /**
     * The nullable bid is passed through unchanged, so a null bid is left for the provider to
     * handle.
     */
    override fun loadRewarded(
        activity: Activity,
        impressionId: ImpressionId,
        bid: Bid?
    ): Single<RewardedProviderResult> = rewardedMediator.load(activity, impressionId, bid)

    override fun loadInterstitial(
        activity: Activity,
        impressionId: ImpressionId,
        bid: Bid?
    ): Single<InterstitialProviderResult> = interstitialMediator.loadInterstitial(activity, impressionId, bid)

    override fun observeBannerEvents() = bannerMediator.events


    /**
     * The config is stored before it is pushed, so value and config are the same object below.
     * Banner uses configure, native setConfig; the others take the config property.
     */
    override fun updateConfig(value: MediatorConfig) {
        config = value
        bannerMediator.configure(value.bannerMediatorConfig)
        interstitialMediator.config = config.interMediatorConfig
        rewardedMediator.config = config.rewardedMediatorConfig
        nativeMediator.setConfig(config.nativeMediatorConfig)
    }

    /**
     * Only the banner provider is unregistered; the interstitial, rewarded and native providers
     * are not touched here.
     */
    override fun unregister() {
        bannerMediator.unregister()
    }

}
