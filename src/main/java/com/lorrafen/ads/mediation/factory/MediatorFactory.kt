/*
 * Builds one MoPub-based provider for each of four ad types (banner, interstitial, rewarded and
 * native) and combines them into a single CompositeMediator. One MoPubMediatorImpl is built around
 * the MoPub wrapper and shared by all providers; the rewarded provider reaches it through
 * DelegatingMoPubRewarded. Each provider gets its own slice of MediatorConfig, a
 * WaterfallEventReporter tagged with its AdType, and analytics dependencies built from the same
 * event consumer, clock and common properties. Interstitial and rewarded also receive
 * connectivity, activity, session and app-state trackers, native receives only connectivity, and
 * banner receives none.
 */
package com.lorrafen.ads.mediation.factory

import android.content.Context
import com.lorrafen.ads.AdType
import com.lorrafen.ads.banner.impression.di.BannerImpressionDependenciesImpl
import com.lorrafen.ads.core.loadcycle.analytics.deps.AnalyticsDependenciesImpl
import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.analytics.waterfall2.WaterfallEventReporter
import com.lorrafen.ads.controller.interstitial.tracking.dependencies.DefaultInterstitialDependencies
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedDependenciesImpl
import com.lorrafen.ads.network.mopub.MoPubRewardedWrapper
import com.lorrafen.ads.network.MoPubWrapper
import com.lorrafen.ads.mopub.mediator.MoPubMediatorImpl
import com.lorrafen.ads.mopub.interstitial.MoPubInterstitialProvider
import com.lorrafen.ads.mopub.interstitial.provider.MoPubProviderDi
import com.lorrafen.ads.mopub.interstitial.provider.ProviderDiImpl
import com.lorrafen.ads.mopub.readiness.NativeReadinessController
import com.lorrafen.ads.mopub.readiness.di.ConnectedReadinessDi
import com.lorrafen.ads.mopub.readiness.di.ReadinessDiImpl
import com.lorrafen.ads.mopub.rewarded.DelegatingMoPubRewarded
import com.lorrafen.ads.mopub.rewarded.MoPubRewardedProvider
import com.lorrafen.ads.rewarded.di.RewardedAppDi
import com.lorrafen.ads.rewarded.di.RewardedProviderDiWrapper
import com.lorrafen.ads.mediation.CompositeMediator
import com.lorrafen.ads.mediation.CompositeMediatorImpl
import com.lorrafen.ads.mediation.config.MediatorConfig
import com.lorrafen.ads.networks.mopub.mediator.banner.MoPubBannerProvider
import com.lorrafen.ads.networks.mopub.mediator.banner.di.BannerMediatorDi
import com.lorrafen.ads.networks.mopub.mediator.banner.di.DelegatingLoggerDi
import com.lorrafen.ads.settings.ImpressionCounters
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.net.ConnectivityMonitor

/**
 * Holds no state of its own; each create call builds a fresh graph with its own MoPubMediatorImpl.
 */
internal object MediatorFactory {

    /**
     * Only the native readiness dependencies use application. calendar is the TimeProvider passed
     * as the clock to every analytics dependency set.
     */
    fun create(
        application: Context,
        initialConfig: MediatorConfig,
        mopub: MoPubWrapper,
        moPubAdapter: MoPubRewardedWrapper,
        analytics: EventConsumer,
        adsSettings: ImpressionCounters,
        calendar: TimeProvider,
        adsCommonInfo: CommonEventProperties,
        connectionManager: ConnectivityMonitor,
        activityTracker: ActivityProvider,
        sessionTracker: SessionManager,
        applicationTracker: ApplicationStateSource
    ): CompositeMediator {
        // Built first because every provider below needs this same instance, either directly or
        // through moPubRewarded.
        val moPubMediator = MoPubMediatorImpl(
            moPubWrapper = mopub
        )
        // Combines moPubAdapter with the shared mediator; only the rewarded provider uses this
        // object.
        val moPubRewarded = DelegatingMoPubRewarded(
            moPubRewardedWrapper = moPubAdapter,
            moPubMediator = moPubMediator
        )

        // Banner passes bannerCount = 2 and, unlike the other types, gets no connectivity or
        // lifecycle trackers. Its impression analytics are wrapped in DelegatingLoggerDi.
        val bannerProvider = MoPubBannerProvider(
            di = BannerMediatorDi(
                moPubMediator = moPubMediator,
                initialConfig = initialConfig.bannerMediatorConfig,
                logger = WaterfallEventReporter(AdType.BANNER, analytics),
                bannerCount = 2,
                providerDi = DelegatingLoggerDi(
                    BannerImpressionDependenciesImpl(
                        settings = adsSettings,
                        calendar = calendar,
                        analytics = analytics,
                        commonInfo = adsCommonInfo
                    )
                )
            )
        )

        // Interstitial analytics use DefaultInterstitialDependencies, which takes the TimeProvider
        // under the name clock instead of calendar.
        val interstitialProvider = MoPubInterstitialProvider(
            di = MoPubProviderDi(
                mediator = moPubMediator,
                config = initialConfig.interMediatorConfig,
                logger = WaterfallEventReporter(AdType.INTERSTITIAL, analytics),
                providerDi = ProviderDiImpl(
                    connectionManager = connectionManager,
                    activityTracker = activityTracker,
                    sessionTracker = sessionTracker,
                    applicationTracker = applicationTracker,
                    loggerDi = DefaultInterstitialDependencies(
                        settings = adsSettings,
                        clock = calendar,
                        analytics = analytics,
                        commonInfo = adsCommonInfo
                    )
                )
            )
        )

        // Rewarded is given moPubRewarded instead of the bare mediator. Otherwise its dependency
        // layout mirrors the interstitial one, with RewardedDependenciesImpl for analytics.
        val rewardedProvider = MoPubRewardedProvider(
            di = RewardedProviderDiWrapper(
                moPubRewardedMediator = moPubRewarded,
                initialConfig = initialConfig.rewardedMediatorConfig,
                providerLogger = WaterfallEventReporter(AdType.REWARDED, analytics),
                providerDi = RewardedAppDi(
                    connectionManager = connectionManager,
                    activityTracker = activityTracker,
                    sessionTracker = sessionTracker,
                    applicationTracker = applicationTracker,
                    loggerDi = RewardedDependenciesImpl(
                        settings = adsSettings,
                        calendar = calendar,
                        analytics = analytics,
                        commonInfo = adsCommonInfo
                    )
                )
            )
        )

        // Native is the only provider given the Context, and its analytics set receives no
        // ImpressionCounters.
        val nativeAdProvider = NativeReadinessController(
            di = ReadinessDiImpl(
                context = application,
                moPubMediator = moPubMediator,
                initialConfig = initialConfig.nativeMediatorConfig,
                providerLogger = WaterfallEventReporter(AdType.NATIVE, analytics),
                providerDi = ConnectedReadinessDi(
                    connectionManager = connectionManager,
                    loggerDi = AnalyticsDependenciesImpl(
                        analytics = analytics,
                        commonInfo = adsCommonInfo,
                        calendar = calendar
                    )
                )
            )
        )

        // Bundles the four providers with the shared mediator and the full initial config, so the
        // composite can reach both the per-type pieces and the whole MediatorConfig.
        val providers = MediatorProviders(
            bannerProvider = bannerProvider,
            interstitialProvider = interstitialProvider,
            rewardedProvider = rewardedProvider,
            nativeAdProvider = nativeAdProvider,
            moPubMediator = moPubMediator,
            initialConfig = initialConfig
        )

        // Callers see only the CompositeMediator interface, not the concrete providers.
        return CompositeMediatorImpl(providers)
    }
}
