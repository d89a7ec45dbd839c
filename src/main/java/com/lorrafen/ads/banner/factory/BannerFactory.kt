/*
 * Builds a banner ad controller out of app-wide services and ad network wrappers.
 * createBannerController first creates the shared pieces: the impression dependencies, a retry
 * delay provider, a pre-bid controller fed by five bidder providers and a post-bid (dalvaVel)
 * manager fed by four network adapters. It then packs these, together with the caller's trackers,
 * into BannerComponents and hands that to BannerAdManager. The BidMachine and Smaato wrappers feed
 * both sides, while each other wrapper feeds only one. Nothing is cached, so each call builds a
 * new object graph.
 */
package com.lorrafen.ads.banner.factory

import android.content.Context
import android.content.res.Resources
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.controller.state.attempt.AttemptAnalyticsReporter
import com.lorrafen.ads.units.banner.BannerAdApi
import com.lorrafen.ads.banner.config.BannerConfig
import com.lorrafen.ads.controller.banner.cycle.BannerAdManager
import com.lorrafen.ads.banner.impression.BannerImpressionLogger
import com.lorrafen.ads.banner.impression.di.BannerImpressionDependenciesImpl
import com.lorrafen.ads.banner.log.BannerLogger
import com.lorrafen.ads.control.DefaultFeatureToggle
import com.lorrafen.ads.control.DefaultRetryDelayProvider
import com.lorrafen.ads.core.factory.AdTypeModule
import com.lorrafen.ads.core.levelattempt.LevelAttemptStore
import com.lorrafen.ads.mediation.Mediator
import com.lorrafen.ads.networks.mopub.mediator.banner.di.DelegatingLoggerDi
import com.lorrafen.ads.networks.mopub.mediator.banner.di.ProviderDi
import com.lorrafen.ads.banner.dalvavel.BannerDalvaVelAdapterFactory
import com.lorrafen.ads.banner.dalvavel.BannerDalvaVelManagerImpl
import com.lorrafen.ads.bid.BidProvider
import com.lorrafen.ads.prebid.provider.PreBidProviders
import com.lorrafen.ads.admob.AdMobProvider
import com.lorrafen.ads.admob.provider.banner.AdMobBannerConfigProvider
import com.lorrafen.ads.amazon.AmazonSlotPriceSource
import com.lorrafen.ads.amazon.prebid.banner.AmazonConfiguredPreBidLoader
import com.lorrafen.ads.bidmachine.BidMachineAdapter
import com.lorrafen.ads.bidmachine.banner.BidMachineProvider
import com.lorrafen.ads.bidmachine.banner2.BannerProvider
import com.lorrafen.ads.facebook.FacebookWrapper
import com.lorrafen.ads.facebook.banner.FacebookBannerProvider
import com.lorrafen.ads.bidding.inneractive.IInneractiveProvider as InneractiveProvider
import com.lorrafen.ads.bidding.inneractive.dalvavel.banner.InneractiveDalvaVelProvider as InneractiveBannerProvider
import com.lorrafen.ads.pubnative.PubNativeProvider
import com.lorrafen.ads.pubnative.banner.PubNativeBannerProvider
import com.lorrafen.ads.smaato.SmaatoWrapper
import com.lorrafen.ads.smaato.dalvavel.banner.SmaatoDalvaVelBannerProvider
import com.lorrafen.ads.prebid.smaato.banner.SmaatoBannerPreBidProvider
import com.lorrafen.ads.settings.SettingsStorage
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.lifecycle.state.ApplicationStateSource

/**
 * The module is keyed by AdType.BANNER through AdTypeModule.
 */
object BannerFactory : AdTypeModule(AdType.BANNER) {

    /**
     * The pre/post/both notes on the wrapper parameters match how they are routed below. Pre
     * wrappers reach only createBidderProvider, post wrappers reach only createNetworkProvider,
     * and both-side wrappers reach each of them. The caller receives a BannerAdManager typed as
     * BannerAdApi.
     */
    internal fun createBannerController(
        settings: SettingsStorage,
        context: Context,
        calendar: TimeProvider,
        analytics: EventConsumer,
        commonInfoProvider: CommonEventProperties,
        initialConfig: BannerConfig,
        activityTracker: ActivityProvider,
        applicationTracker: ApplicationStateSource,
        sessionTracker: SessionManager,
        connectionManager: ConnectivityMonitor,
        gameDataController: LevelAttemptStore,

        amazonWrapper: AmazonSlotPriceSource, // pre
        bidMachineWrapper: BidMachineAdapter, // both
        pubNativeWrapper: PubNativeProvider, // pre
        smaatoWrapper: SmaatoWrapper, // both
        adMobWrapper: AdMobProvider, // post
        inneractiveWrapper: InneractiveProvider, // post
        facebookWrapper: FacebookWrapper, // pre

        mediatorBannerManager: Mediator
    ): BannerAdApi {
        // One instance is shared by the post-bid DelegatingLoggerDi and the
        // BannerImpressionLogger. Both therefore read the same settings, clock, analytics consumer
        // and common event properties.
        val bannerImpressionDependencies = BannerImpressionDependenciesImpl(
            settings,
            calendar,
            analytics,
            commonInfoProvider
        )
        // Retry delays follow initialConfig.retryStrategy, and the provider also receives the
        // connectivity and application-state sources.
        val bannerRetryTimeout = DefaultRetryDelayProvider(
            initialConfig.retryStrategy,
            connectionManager,
            applicationTracker
        )

        // The pre-bid side is driven by initialConfig.preBidConfig. The Amazon, PubNative and
        // Facebook wrappers reach the ad flow only through this controller.
        val preBidManager = createAdController(
            initialConfig.preBidConfig,
            context,
            analytics,
            sessionTracker,
            calendar,
            createBidderProvider(
                context,
                amazonWrapper,
                bidMachineWrapper,
                pubNativeWrapper,
                smaatoWrapper,
                facebookWrapper
            )
        )

        // The post-bid side uses initialConfig.dalvaVelConfig, with adapters for AdMob, BidMachine,
        // Smaato and Inneractive.
        val dalvaVelManager = BannerDalvaVelManagerImpl(
            createNetworkProvider(
                DelegatingLoggerDi(bannerImpressionDependencies),
                adMobWrapper,
                bidMachineWrapper,
                inneractiveWrapper,
                smaatoWrapper
            ),
            initialConfig.dalvaVelConfig
        )

        // Resources are read from the context once and passed explicitly to the components holder.
        val resources: Resources = context.resources
        // Impression logging combines an attempt reporter that writes to the analytics consumer
        // with the shared impression dependencies.
        val logger = BannerImpressionLogger(
            AttemptAnalyticsReporter(analytics),
            bannerImpressionDependencies
        )
        // Despite its name, this is only the components holder; the actual controller is created
        // on the return line. The feature toggle starts from the server flag
        // initialConfig.isEnabled and logs through BannerLogger.
        val bannerController = BannerComponents(
            applicationTracker = applicationTracker,
            context = context,
            resources= resources,
            initialConfig = initialConfig,
            activityTracker = activityTracker,
            sessionTracker = sessionTracker,
            connectionManager = connectionManager,
            preBidManager = preBidManager,
            mediatorBannerManager = mediatorBannerManager,
            dalvaVelManager = dalvaVelManager,
            logger = logger,
            adRetryTimeout = bannerRetryTimeout,
            toggle = DefaultFeatureToggle(
                serverEnabled = initialConfig.isEnabled,
                log = BannerLogger
            ),
            calendar= calendar,
            gameDataController = gameDataController
        )
        // BannerAdManager takes ownership of every component built above and is what callers use
        // as BannerAdApi.
        return BannerAdManager(bannerController)
    }

    /**
     * The four adapters are passed in the order AdMob, BidMachine, Smaato, Inneractive, which
     * differs from the parameter order. di supplies the logging dependencies to the factory.
     */
    private fun createNetworkProvider(
        di: ProviderDi,
        adMobWrapper: AdMobProvider,
        bidMachineWrapper: BidMachineAdapter,
        inneractiveWrapper: InneractiveProvider,
        smaatoWrapper: SmaatoWrapper
    ) = BannerDalvaVelAdapterFactory(
        di,
        AdMobBannerConfigProvider(
            adMobWrapper
        ),
        BidMachineProvider(
            bidMachineWrapper
        ),
        SmaatoDalvaVelBannerProvider(
            smaatoWrapper
        ),
        InneractiveBannerProvider(
            inneractiveWrapper
        )
    )

    /**
     * Each of the five pre-bid providers gets the context plus its own wrapper. The Amazon one
     * goes through a configured pre-bid loader, and BidMachine is wrapped by BannerProvider.
     */
    private fun createBidderProvider(
        context: Context,
        amazonWrapper: AmazonSlotPriceSource,
        bidMachineWrapper: BidMachineAdapter,
        pubNativeWrapper: PubNativeProvider,
        smaatoWrapper: SmaatoWrapper,
        facebookWrapper: FacebookWrapper
    ): BidProvider = PreBidProviders(
        AmazonConfiguredPreBidLoader(context, amazonWrapper),
        BannerProvider(
            context,
            bidMachineWrapper
        ),
        PubNativeBannerProvider(context, pubNativeWrapper),
        SmaatoBannerPreBidProvider(
            context,
            smaatoWrapper
        ),
        FacebookBannerProvider(context, facebookWrapper)
    )
}
