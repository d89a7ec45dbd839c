/*
 * Assembles the rewarded ad controller from app-wide services and per-network wrappers supplied by
 * the caller. createRewardedController splits initialConfig into its pre-bid, post-bid,
 * enable-flag and retry parts. It builds a pre-bid requester from the Amazon, BidMachine and
 * Facebook providers that createBidders returns, and a post-bid controller from the AdMob,
 * BidMachine and Unity providers that createDalvaVelManager returns. Those two, with the toggle,
 * impression holder, retry provider, attempt reporter and state router, are packed into
 * RewardedComponents and handed to RewardedAdController.
 */
package com.lorrafen.ads.controller.rewarded.di

import android.content.Context
import com.lorrafen.ads.AdType
import com.lorrafen.ads.admob.AdMobProvider
import com.lorrafen.ads.admob.dalvavel.rewarded.AdMobRewardedDi
import com.lorrafen.ads.amazon.AmazonSlotPriceSource
import com.lorrafen.ads.amazon.rewarded.AmazonRewardedSource
import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.analytics.impression.ImpressionIdHolder
import com.lorrafen.ads.bid.BidProvider
import com.lorrafen.ads.bidding.BidProviderList
import com.lorrafen.ads.bidmachine.BidMachineAdapter
import com.lorrafen.ads.bidmachine.rewarded.BidMachineDalvaVelProvider
import com.lorrafen.ads.bidmachine.rewarded2.RewardedProvider
import com.lorrafen.ads.control.DefaultFeatureToggle
import com.lorrafen.ads.control.DefaultRetryDelayProvider
import com.lorrafen.ads.controller.rewarded.RewardedAdController
import com.lorrafen.ads.controller.rewarded.RewardedAdapter
import com.lorrafen.ads.controller.rewarded.RewardedStateRouter
import com.lorrafen.ads.controller.rewarded.analytics.RewardedAttemptReporter
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedDependenciesImpl
import com.lorrafen.ads.controller.rewarded.config.RewardedConfig
import com.lorrafen.ads.controller.rewarded.log.RewardedLogTag
import com.lorrafen.ads.controller.state.attempt.AttemptAnalyticsReporter
import com.lorrafen.ads.core.factory.AdTypeModule
import com.lorrafen.ads.facebook.FacebookWrapper
import com.lorrafen.ads.facebook.rewarded.FacebookRewardedProvider
import com.lorrafen.ads.lanvitec.LanviTecImpressions
import com.lorrafen.ads.mediation.RewardedMediator
import com.lorrafen.ads.rewarded.di.RewardedAppDi
import com.lorrafen.ads.rewarded.di.RewardedProviderDi
import com.lorrafen.ads.rewarded.dalvavel.DalvaVelAdapters
import com.lorrafen.ads.rewarded.dalvavel.RewardedDalvaVelController
import com.lorrafen.ads.settings.SettingsStorage
import com.lorrafen.ads.unity.rewarded.UnityDalvaVelProvider
import com.lorrafen.ads.unity2.UnityWrapper
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.net.ConnectivityMonitor

/**
 * The object keeps no fields, so every call builds its objects anew; AdType.REWARDED is what it
 * hands to the AdTypeModule base.
 */
internal object RewardedControllerFactory : AdTypeModule(AdType.REWARDED) {

    /**
     * Each call returns a new controller with its own toggle, router, reporter and bid objects.
     * The wrappers, trackers and mediator passed in are shared with anything else that holds them.
     * The pre-bid requester and post-bid controller are built first because RewardedComponents
     * needs both.
     */
    fun createRewardedController(
        context: Context,
        settings: SettingsStorage,
        calendar: TimeProvider,
        analytics: EventConsumer,
        commonInfoProvider: CommonEventProperties,
        sessionTracker: SessionManager,
        activityTracker: ActivityProvider,
        applicationTracker: ApplicationStateSource,
        connectionManager: ConnectivityMonitor,
        initialConfig: RewardedConfig,
        amazonWrapper: AmazonSlotPriceSource,
        bidMachineWrapper: BidMachineAdapter,
        facebookWrapper: FacebookWrapper,
        adMobWrapper: AdMobProvider,
        unityWrapper: UnityWrapper,
        mediatorRewardedManager: RewardedMediator,
        lanviTecRewardedManager: LanviTecImpressions
    ): RewardedAdapter {
        // One instance serves both the post-bid providers, through RewardedAppDi, and the attempt
        // reporter, so both see the same settings, clock, analytics consumer and common event
        // properties.
        val rewardedDependencies = RewardedDependenciesImpl(
            settings = settings,
            calendar = calendar,
            analytics = analytics,
            commonInfo = commonInfoProvider
        )

        // createAdController comes from AdTypeModule and gets only the preBidConfig part.
        // createBidders runs first, as an argument, so the three pre-bid providers exist before
        // the requester is built. The result is stored as preBidManager, typed as BidRequester.
        val bidRequester = createAdController(
            initialConfig = initialConfig.preBidConfig,
            context = context,
            analytics = analytics,
            sessionTracker = sessionTracker,
            calendar = calendar,
            defaultBidAdapterFactory = createBidders(
                context = context,
                amazonWrapper = amazonWrapper,
                bidMachineWrapper = bidMachineWrapper,
                facebookWrapper = facebookWrapper
            )
        )

        // Post-bid uses its own network set (AdMob, BidMachine, Unity) and dalvaVelConfig;
        // bidMachineWrapper is handed to both stages.
        val dalvaVelController = RewardedDalvaVelController(
            adapterFactory = createDalvaVelManager(
                rewardedProviderDi = RewardedAppDi(
                    connectionManager = connectionManager,
                    activityTracker = activityTracker,
                    sessionTracker = sessionTracker,
                    applicationTracker = applicationTracker,
                    loggerDi = rewardedDependencies
                ),
                adMobWrapper = adMobWrapper,
                bidMachineWrapper = bidMachineWrapper,
                unityWrapper = unityWrapper
            ),
            config = initialConfig.dalvaVelConfig
        )

        // The server enable flag is read from initialConfig once, here, and RewardedLogTag labels
        // the toggle's log output.
        val toggle = DefaultFeatureToggle(serverEnabled = initialConfig.isEnabled, log = RewardedLogTag)
        // Uses the same tag as the toggle, so both write under one logger.
        val impressionIdHolder = ImpressionIdHolder(log = RewardedLogTag)
        // Combines the config's retry strategy with the same connectivity and application-state
        // sources that RewardedAppDi and RewardedComponents receive.
        val retryTimeout = DefaultRetryDelayProvider(
            strategy = initialConfig.retryStrategy,
            connectionManager = connectionManager,
            applicationTracker = applicationTracker
        )
        // Wraps a generic attempt reporter built on the same analytics consumer the pre-bid
        // requester gets, and adds the shared rewarded dependencies.
        val logger = RewardedAttemptReporter(
            attemptLogger = AttemptAnalyticsReporter(
                analytics = analytics
            ),
            di = rewardedDependencies
        )
        // Each controller gets a fresh router, and nothing else built here holds it.
        val callback = RewardedStateRouter()

        // All fourteen fields are filled here; the mediator and LanviTec manager pass through
        // unchanged.
        return RewardedAdController(
            di = RewardedComponents(
                toggle = toggle,
                impressionIdHolder = impressionIdHolder,
                retryTimeout = retryTimeout,
                initialConfig = initialConfig,
                mediatorRewardedManager = mediatorRewardedManager,
                dalvaVelManager = dalvaVelController,
                lanviTecRewardedManager = lanviTecRewardedManager,
                logger = logger,
                callback = callback,
                preBidManager = bidRequester,
                connectionManager = connectionManager,
                calendar = calendar,
                activityTracker = activityTracker,
                applicationTracker = applicationTracker
            )
        )
    }


    /**
     * Builds the pre-bid providers in the order Amazon, BidMachine, Facebook, each pairing the
     * context with its network wrapper.
     */
    private fun createBidders(
        context: Context,
        amazonWrapper: AmazonSlotPriceSource,
        bidMachineWrapper: BidMachineAdapter,
        facebookWrapper: FacebookWrapper
    ): BidProvider {
        return BidProviderList(
            AmazonRewardedSource(context, amazonWrapper),
            RewardedProvider(context, bidMachineWrapper),
            FacebookRewardedProvider(context, facebookWrapper)
        )
    }

    /**
     * Builds the post-bid adapter set: first the shared provider dependencies, then one provider
     * each for AdMob, BidMachine and Unity.
     */
    private fun createDalvaVelManager(
        rewardedProviderDi: RewardedProviderDi,
        adMobWrapper: AdMobProvider,
        bidMachineWrapper: BidMachineAdapter,
        unityWrapper: UnityWrapper
    ): DalvaVelAdapters {
        return DalvaVelAdapters(
            rewardedProviderDi,
            AdMobRewardedDi(adMobWrapper),
            BidMachineDalvaVelProvider(bidMachineWrapper),
            UnityDalvaVelProvider(unityWrapper)
        )
    }
}
