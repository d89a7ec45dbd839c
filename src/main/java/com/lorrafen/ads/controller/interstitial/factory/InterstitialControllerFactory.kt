/*
 * Wires an interstitial controller from platform services, ad network wrappers and an initial
 * config. create first builds a shared dependency bundle, then a pre-bid requester over three bid
 * sources and a DalvaVel manager over four network providers. It then adds retry, toggle,
 * impression and reporting helpers and packs everything into InterstitialDependencies for
 * InterstitialController. Several inputs, such as bidMachineWrapper, connectionManager and
 * applicationTracker, go to more than one of these parts, so those parts share the same instances.
 */
package com.lorrafen.ads.controller.interstitial.factory

import android.content.Context
import com.lorrafen.ads.AdCloseTimes
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.analytics.impression.ImpressionIdHolder
import com.lorrafen.ads.controller.interstitial.InterstitialCallbackRelay
import com.lorrafen.ads.controller.interstitial.InterstitialController
import com.lorrafen.ads.controller.interstitial.PricedInterstitialHost
import com.lorrafen.ads.controller.interstitial.config.InterstitialConfig
import com.lorrafen.ads.controller.interstitial.logging.InterstitialLogger
import com.lorrafen.ads.controller.interstitial.tracking.DefaultInterstitialReporter
import com.lorrafen.ads.controller.interstitial.tracking.dependencies.DefaultInterstitialDependencies
import com.lorrafen.ads.control.DefaultFeatureToggle
import com.lorrafen.ads.control.DefaultRetryDelayProvider
import com.lorrafen.ads.core.factory.AdTypeModule
import com.lorrafen.ads.core.levelattempt.LevelAttemptStore
import com.lorrafen.ads.controller.state.attempt.AttemptAnalyticsReporter
import com.lorrafen.ads.mediation.InterstitialMediator
import com.lorrafen.ads.admob.AdMobProvider
import com.lorrafen.ads.mediator.admob.dalvavel.interstitial.AdMobDalvaVelProvider
import com.lorrafen.ads.amazon.AmazonSlotPriceSource
import com.lorrafen.ads.amazon.interstitial.AmazonInterstitialSource
import com.lorrafen.ads.bidmachine.BidMachineAdapter
import com.lorrafen.ads.dalvavel.bidmachine.interstitial.BidMachineDalvaVelProvider
import com.lorrafen.ads.bidmachine.interstitial.InterstitialProvider
import com.lorrafen.ads.facebook.FacebookWrapper
import com.lorrafen.ads.facebook.interstitial.FacebookInterstitialProvider
import com.lorrafen.ads.bidding.inneractive.IInneractiveProvider
import com.lorrafen.ads.inneractive.interstitial.InneractiveProvider
import com.lorrafen.ads.mopub.interstitial.provider.ProviderDi
import com.lorrafen.ads.mopub.interstitial.provider.ProviderDiImpl
import com.lorrafen.ads.unity2.UnityWrapper
import com.lorrafen.ads.unity.dalvavel.interstitial.UnityDalvaVelConfigProvider
import com.lorrafen.ads.dalvavel.config.DalvaVelConfig
import com.lorrafen.ads.interstitial.dalvavel.InterstitialDalvaVelAdapterFactory
import com.lorrafen.ads.interstitial.dalvavel.InterstitialDalvaVelManager
import com.lorrafen.ads.interstitial.dalvavel.InterstitialDalvaVelManagerImpl
import com.lorrafen.ads.bid.BidProvider
import com.lorrafen.ads.bid.BidRequester
import com.lorrafen.ads.bid.bidders.BidAdapterList
import com.lorrafen.ads.settings.SettingsStorage
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.lifecycle.state.ApplicationStateSource

/**
 * Singleton module registered under AdType.INTERSTITIAL. It holds no state of its own, so each
 * create call builds a new, independent object graph.
 */
internal object InterstitialControllerFactory : AdTypeModule(AdType.INTERSTITIAL) {

    /**
     * Wraps each network wrapper in its DalvaVel provider. The positional order (ProviderDi,
     * AdMob, BidMachine, Inneractive, Unity) has to match the factory constructor.
     */
    private fun createDalvaVelAdapterFactory(
        providerDi: ProviderDi,
        adMobProvider: AdMobProvider,
        bidMachineProvider: BidMachineAdapter,
        inneractiveProvider: IInneractiveProvider,
        unityWrapper: UnityWrapper
    ): InterstitialDalvaVelAdapterFactory =
        InterstitialDalvaVelAdapterFactory(
            providerDi,
            AdMobDalvaVelProvider(adMobProvider),
            BidMachineDalvaVelProvider(bidMachineProvider),
            InneractiveProvider(inneractiveProvider),
            UnityDalvaVelConfigProvider(unityWrapper)
        )

    /**
     * Builds the pre-bid source list from Amazon, BidMachine and Facebook, each given the same
     * context. This list is the BidProvider for the pre-bid requester.
     */
    private fun createBidProvider(
        context: Context,
        amazonWrapper: AmazonSlotPriceSource,
        bidMachineWrapper: BidMachineAdapter,
        facebookWrapper: FacebookWrapper
    ): BidProvider = BidAdapterList(
        AmazonInterstitialSource(context, amazonWrapper),
        InterstitialProvider(context, bidMachineWrapper),
        FacebookInterstitialProvider(context, facebookWrapper)
    )

    /**
     * Returns the controller typed as PricedInterstitialHost. Values read from initialConfig here
     * (isEnabled, retryStrategy, preBidConfig, dalvaVelConfig) are taken once at build time, while
     * the whole config is also kept in the dependency bundle.
     */
    @Suppress("LongParameterList")
    fun create(
        context: Context,
        settings: SettingsStorage,
        calendar: TimeProvider,
        analytics: EventConsumer,
        commonInfoProvider: CommonEventProperties,
        activityTracker: ActivityProvider,
        sessionTracker: SessionManager,
        applicationTracker: ApplicationStateSource,
        connectionManager: ConnectivityMonitor,
        gameDataController: LevelAttemptStore,
        initialConfig: InterstitialConfig,
        amazonWrapper: AmazonSlotPriceSource,
        bidMachineWrapper: BidMachineAdapter,
        facebookWrapper: FacebookWrapper,
        adMobWrapper: AdMobProvider,
        inneractiveWrapper: IInneractiveProvider,
        unityWrapper: UnityWrapper,
        mediatorInterstitialManager: InterstitialMediator,
        adCloseTimes: AdCloseTimes
    ): PricedInterstitialHost {
        // Built first because the DalvaVel ProviderDiImpl and the analytics reporter below both
        // take this same instance.
        val dependencies = DefaultInterstitialDependencies(
            settings,
            calendar,
            analytics,
            commonInfoProvider
        )

        // createAdController receives the pre-bid config and the three-source BidProvider. The
        // bidMachineWrapper used here is the same object later given to the DalvaVel factory.
        val preBidManager: BidRequester = createAdController(
            initialConfig.preBidConfig,
            context,
            analytics,
            sessionTracker,
            calendar,
            createBidProvider(context, amazonWrapper, bidMachineWrapper, facebookWrapper)
        )

        // Read once here and passed directly to the DalvaVel manager.
        val dalvaVelConfig: DalvaVelConfig = initialConfig.dalvaVelConfig

        // ProviderDiImpl bundles the connectivity, activity, session and app-state trackers with
        // the shared dependencies for the DalvaVel adapter factory.
        val dalvaVelFactory = createDalvaVelAdapterFactory(
            ProviderDiImpl(
                connectionManager,
                activityTracker,
                sessionTracker,
                applicationTracker,
                dependencies
            ),
            adMobWrapper,
            bidMachineWrapper,
            inneractiveWrapper,
            unityWrapper
        )

        val dalvaVelManager: InterstitialDalvaVelManager =
            InterstitialDalvaVelManagerImpl(dalvaVelFactory, dalvaVelConfig)
        // The same logger object is passed to both the feature toggle and the impression id
        // holder.
        val logger = InterstitialLogger
        // the first constructor parameter keeps its default value
        val toggle = DefaultFeatureToggle(serverEnabled = initialConfig.isEnabled, log = logger)
        val impressionIdHolder = ImpressionIdHolder(logger)
        // Retry delays come from the configured retryStrategy list, with the connectivity and
        // app-state sources also supplied.
        val retryTimeout = DefaultRetryDelayProvider(
            initialConfig.retryStrategy,
            connectionManager,
            applicationTracker
        )
        // InterstitialDependencies exposes this reporter, not InterstitialLogger, as its logger.
        // It sends attempt events to analytics and shares the dependencies bundle.
        val reportLogger = DefaultInterstitialReporter(AttemptAnalyticsReporter(analytics), dependencies)
        // Each create call makes a fresh callback relay, stored in the bundle for the controller.
        val callback = InterstitialCallbackRelay()

        // Arguments are positional and must follow the InterstitialDependencies constructor order.
        // settings is passed where a ReadinessSource is expected, so the controller sees it only
        // through that type.
        val interstitialDependencies = InterstitialDependencies(
            toggle,
            impressionIdHolder,
            retryTimeout,
            initialConfig,
            mediatorInterstitialManager,
            dalvaVelManager,
            reportLogger,
            adCloseTimes,
            callback,
            preBidManager,
            calendar,
            applicationTracker,
            activityTracker,
            connectionManager,
            settings,
            gameDataController
        )

        // The controller receives only this bundle, and the factory object keeps nothing from the
        // call.
        return InterstitialController(
            interstitialDependencies
        )
    }

}
