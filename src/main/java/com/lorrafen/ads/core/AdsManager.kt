/*
 * Builds the whole ad stack once, in the constructor. It creates one wrapper per ad network from
 * the initial config, plus the consent and analytics layers, a shared mediator, and the open-ad,
 * banner, interstitial, rewarded and native controllers, and exposes the last five as public
 * fields. Three empty relays are handed to their consumers first and only get their sources at the
 * end of init, once the controllers that feed them exist. Banner, interstitial and rewarded
 * controllers are plugged into the matching proxies of the passed map, which the safety controller
 * receives as a list. Each later config from the provider is pushed to every component on the main
 * thread.
 */
package com.lorrafen.ads.core

import com.lorrafen.ads.AdShowTimeTracker
import com.lorrafen.ads.AdType
import com.lorrafen.ads.AutoCloseController
import com.lorrafen.ads.consent.AdNetworkConsentSender
import com.lorrafen.ads.fragmentation.AdFragmentRegistry
import com.lorrafen.ads.analytics.AdsAnalyticsController
import com.lorrafen.ads.analytics.AnalyticsController
import com.lorrafen.ads.analytics.di.AdsAnalyticsFactory
import com.lorrafen.ads.config.AdsConfig
import com.lorrafen.ads.config.AdsConfigProvider
import com.lorrafen.ads.consent.AdsConsentModule as ConsentManager
import com.lorrafen.ads.consent.ConsentController as ConsentManagerImpl
import com.lorrafen.ads.controller.interstitial.PricedInterstitialHost
import com.lorrafen.ads.controller.interstitial.factory.InterstitialControllerFactory
import com.lorrafen.ads.controller.openad.ConfigurableOpenAdController
import com.lorrafen.ads.controller.openad.di.OpenAdControllerFactory
import com.lorrafen.ads.controller.rewarded.RewardedAdapter
import com.lorrafen.ads.controller.rewarded.di.RewardedControllerFactory
import com.lorrafen.ads.lanvitec.LanviTecController
import com.lorrafen.ads.lanvitec.di.LanviTecModule
import com.lorrafen.ads.mediation.CompositeMediator
import com.lorrafen.ads.mediation.factory.MediatorFactory
import com.lorrafen.ads.core.adcolony.AdColonyCore
import com.lorrafen.ads.admob.AdMobProviderImpl
import com.lorrafen.ads.amazon.AmazonController
import com.lorrafen.ads.bidmachine.BidMachineAdapterImpl
import com.lorrafen.ads.facebook.FacebookWrapperImpl
import com.lorrafen.ads.inneractive.InneractiveProviderImpl
import com.lorrafen.ads.init.SdkInitializer
import com.lorrafen.ads.network.mopub.MoPubAdapter
import com.lorrafen.ads.network.mopub.MoPubWrapperImpl
import com.lorrafen.ads.pubnative.PubNativeInitializer
import com.lorrafen.ads.smaato.SmaatoWrapperImpl
import com.lorrafen.ads.unity2.UnityWrapperImpl
import com.lorrafen.ads.rx.DisposableCompletable
import com.lorrafen.ads.rx.RelayObservable
import com.lorrafen.ads.safety.SafetyController
import com.lorrafen.ads.safety.di.SafetyControllerFactory
import com.lorrafen.ads.controller.AdControllerImpl
import com.lorrafen.ads.units.banner.BannerAdApi
import com.lorrafen.ads.banner.factory.BannerFactory
import com.lorrafen.ads.core.loadcycle.AdLoadManager
import com.lorrafen.ads.loadcycle.di.LoadCycleComponentFactory
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Entries of adControllerInfoProviderProxy are filled during init through setController; the map
 * itself is only read, never added to, so a type without an entry stays without one.
 */
internal class AdsManager(
    di: AdsDependencies,
    configManager: AdsConfigProvider,
    baseAnalyticsController: AnalyticsController,
    initialConfig: AdsConfig,
    adControllerInfoProviderProxy: Map<AdType, AdControllerImpl>
) {

    val openAdController: ConfigurableOpenAdController
    val interstitialController: PricedInterstitialHost
    val rewardedController: RewardedAdapter
    val bannerController: BannerAdApi
    val nativeController: AdLoadManager

    private val consentManager: ConsentManager
    private val analyticsController: AdsAnalyticsController

    /**
     * One mediator instance is shared by the banner, interstitial, rewarded and native
     * controllers, and it is the only object that receives mediatorConfig on update.
     */
    private val nativeAdManager: CompositeMediator
    private val lanviTecManager: LanviTecController

    private val safetyController: SafetyController
    private val sessionAdsTracker: AutoCloseController

    /**
     * Construction order matters: analyticsController must exist before any factory that reads its
     * commonInfo, and lanviTecManager before the rewarded controller that takes it.
     */
    init {
        val application = di.application

        val adMobWrapper =
            AdMobProviderImpl(application, initialConfig.adMobConfig)

        val unityWrapper =
            UnityWrapperImpl(application, initialConfig.unityConfig)

        val adColonyWrapper = AdColonyCore(
            initialConfig = initialConfig.adColonyConfig,
            application = application
        )

        // Given to the consent manager right away, but only told to observe MoPub initialization
        // further down, after the MoPub wrapper exists.
        val disposables = DisposableCompletable()

        consentManager = ConsentManagerImpl(
            context = application,
            consentApi = di.consentApi,
            moPubInitCompletable = disposables
        )
        // The optional network SDKs found on the class path get the consent as well.
        AdNetworkConsentSender(di.consentApi, AdFragmentRegistry(application).getFragments())

        // Created empty so the show time tracker can take them now; their sources are set at the
        // end of init, because the interstitial controller they read from itself needs the tracker
        // as adCloseTimes.
        val interstitialTime = RelayObservable<Int>()
        val rewardedTime = RelayObservable<Int>()

        val showTimeTracker = AdShowTimeTracker(
            interstitialObservable = interstitialTime,
            rewardedObservable = rewardedTime,
            calendar = di.calendar
        )

        SdkInitializer(
            context = application
        )

        val moPubWrapper = MoPubWrapperImpl(
            application = application,
            moPubConfig = initialConfig.moPubConfig,
            activityTracker = di.activityTracker
        )
        val moPubAdapter = MoPubAdapter(
            moPubWrapper = moPubWrapper,
            activityTracker = di.activityTracker
        )

        // By this point the consent manager already holds disposables, so the MoPub initialization
        // stream reaches consent through the object it was handed earlier.
        disposables.observe(
            moPubWrapper.observeInitialization()
        )

        // Revenue relay for analytics, empty for now: the banner, interstitial, rewarded and
        // native controllers that feed it are built later, and each of them needs
        // analyticsController.stats, so the relay breaks that cycle.
        val adRelay: RelayObservable<Double> = RelayObservable()

        analyticsController = AdsAnalyticsFactory.createAdsAnalytics(
            context = application,
            calendar = di.calendar,
            analytics = di.analytics,
            sessionTracker = di.sessionTracker,
            configApi = di.configApi,
            moPubWrapper = moPubWrapper,
            abTestApi = di.abTestApi,
            settings = di.settings,
            revenueObservable = adRelay,
            initialConfig = initialConfig.analyticsConfig,
            analyticsController = baseAnalyticsController
        )

        openAdController = OpenAdControllerFactory.create(
            context = application,
            calendar = di.calendar,
            analytics = di.analytics,
            commonInfoProvider = analyticsController.stats,
            activityTracker = di.activityTracker,
            applicationTracker = di.applicationTracker,
            connectionManager = di.connectionManager,
            initialConfig = initialConfig.openAdConfig
        )

        // The wrappers are built once and shared, but each factory gets only the ones passed to
        // it: for example, Unity goes to interstitial and rewarded but not banner, Inneractive to
        // banner and interstitial, and PubNative and Smaato to banner only.
        val amazonWrapper =
            AmazonController(initialConfig.amazonConfig, application)

        val bidMachineWrapper = BidMachineAdapterImpl(
            initialConfig.bidMachineConfig, application
        )

        val facebookWrapper =
            FacebookWrapperImpl(initialConfig.facebookConfig, application)

        val pubNativeWrapper =
            PubNativeInitializer(initialConfig.pubNativeConfig, application)

        val smaatoWrapper =
            SmaatoWrapperImpl(initialConfig.smaatoConfig, application)

        val inneractiveWrapper =
            InneractiveProviderImpl(initialConfig.inneractiveConfig, application)

        nativeAdManager = MediatorFactory.create(
            application = application,
            initialConfig = initialConfig.mediatorConfig,
            mopub = moPubWrapper,
            moPubAdapter = moPubAdapter,
            analytics = di.analytics,
            adsSettings = di.settings,
            calendar = di.calendar,
            adsCommonInfo = analyticsController.stats,
            connectionManager = di.connectionManager,
            activityTracker = di.activityTracker,
            sessionTracker = di.sessionTracker,
            applicationTracker = di.applicationTracker
        )

        // Must be created before the rewarded controller, which receives it as
        // lanviTecRewardedManager.
        lanviTecManager = LanviTecModule.createLanviTec(
            settings = di.settings,
            calendar = di.calendar,
            analytics = di.analytics,
            commonInfo = analyticsController.stats,
            connectionManager = di.connectionManager,
            activityTracker = di.activityTracker,
            sessionTracker = di.sessionTracker,
            applicationTracker = di.applicationTracker
        )

        bannerController = BannerFactory.createBannerController(
            settings = di.settings,
            context = application,
            calendar = di.calendar,
            analytics = di.analytics,
            commonInfoProvider = analyticsController.stats,
            initialConfig = initialConfig.bannerConfig,
            activityTracker = di.activityTracker,
            applicationTracker = di.applicationTracker,
            sessionTracker = di.sessionTracker,
            connectionManager = di.connectionManager,
            gameDataController = di.gameDataController,
            amazonWrapper = amazonWrapper,
            bidMachineWrapper = bidMachineWrapper,
            pubNativeWrapper = pubNativeWrapper,
            smaatoWrapper = smaatoWrapper,
            adMobWrapper = adMobWrapper,
            inneractiveWrapper = inneractiveWrapper,
            facebookWrapper = facebookWrapper,
            mediatorBannerManager = nativeAdManager
        ).also {
            // Because of ?., a map without a BANNER entry leaves the banner controller
            // unregistered, with no error; the interstitial and rewarded lines below behave the
            // same way.
            adControllerInfoProviderProxy[AdType.BANNER]?.setController(it)
        }

        interstitialController = InterstitialControllerFactory.create(
            context = application,
            calendar = di.calendar,
            settings = di.settings,
            analytics = di.analytics,
            commonInfoProvider = analyticsController.stats,
            activityTracker = di.activityTracker,
            sessionTracker = di.sessionTracker,
            applicationTracker = di.applicationTracker,
            connectionManager = di.connectionManager,
            gameDataController = di.gameDataController,
            initialConfig = initialConfig.interstitialConfig,
            amazonWrapper = amazonWrapper,
            bidMachineWrapper = bidMachineWrapper,
            facebookWrapper = facebookWrapper,
            adMobWrapper = adMobWrapper,
            inneractiveWrapper = inneractiveWrapper,
            unityWrapper = unityWrapper,
            mediatorInterstitialManager = nativeAdManager,
            adCloseTimes = showTimeTracker
        ).also {
            adControllerInfoProviderProxy[AdType.INTERSTITIAL]?.setController(it)
        }


        rewardedController = RewardedControllerFactory.createRewardedController(
            context = application,
            settings = di.settings,
            calendar = di.calendar,
            analytics = di.analytics,
            commonInfoProvider = analyticsController.stats,
            sessionTracker = di.sessionTracker,
            activityTracker = di.activityTracker,
            applicationTracker = di.applicationTracker,
            connectionManager = di.connectionManager,
            initialConfig = initialConfig.rewardedConfig,
            amazonWrapper = amazonWrapper,
            bidMachineWrapper = bidMachineWrapper,
            facebookWrapper = facebookWrapper,
            adMobWrapper = adMobWrapper,
            unityWrapper = unityWrapper,
            mediatorRewardedManager = nativeAdManager,
            lanviTecRewardedManager = lanviTecManager

        ).also {
            adControllerInfoProviderProxy[AdType.REWARDED]?.setController(it)
        }

        // The native controller is not registered with any proxy, even when the map has a NATIVE
        // entry.
        nativeController = LoadCycleComponentFactory.create(
            calendar = di.calendar,
            analytics = di.analytics,
            commonInfoProvider = analyticsController.stats,
            applicationTracker = di.applicationTracker,
            connectionManager = di.connectionManager,
            mediatorNativeAdManager = nativeAdManager,
            initialConfig = initialConfig.nativeAdConfig
        )

        sessionAdsTracker = AutoCloseController(
            sessionTracker = di.sessionTracker,
            activityTracker = di.activityTracker
        )

        // Gets the proxies rather than the controllers, as a list copied from the map's values
        // after the three setController calls above, in the map's iteration order.
        safetyController = SafetyControllerFactory.createController(
            initialConfig = initialConfig.safetyConfig,
            activityTracker = di.activityTracker,
            sessionTracker = di.sessionTracker,
            adControllerInfoProviders = adControllerInfoProviderProxy.values.toList(),
            analytics = di.analytics,
            orientationInfoProvider = analyticsController.secondaryEvents
        )

        // Skips the initial config and applies every later one.
        configManager.configStream
            .skipWhile {
                // skipWhile drops items only until the first one that differs by equals; for a
                // stream of initial, initial, A, initial, the first two are dropped and both A and
                // the last initial are applied.
                it == initialConfig
            }
            .observeOn(AndroidSchedulers.mainThread()).subscribe { config ->
                bannerController.setConfig(config.bannerConfig)
                // Runs on the Android main thread because of observeOn. Every object built from a
                // slice of initialConfig receives the matching slice of the new config here,
                // including the network wrappers below.
                interstitialController.setPriceFilter(config.interstitialConfig)
                rewardedController.setCallback(config.rewardedConfig)
                nativeController.setConfig(config.nativeAdConfig)
                openAdController.config = config.openAdConfig
                nativeAdManager.updateConfig(config.mediatorConfig)
                analyticsController.setState(config.analyticsConfig)
                safetyController.setState(config.safetyConfig)

                // MoPub takes its config through applyConfig, while the other wrappers take it
                // through a config property.
                moPubWrapper.applyConfig(config.moPubConfig)
                adMobWrapper.config = config.adMobConfig
                amazonWrapper.config = config.amazonConfig
                bidMachineWrapper.config = config.bidMachineConfig
                facebookWrapper.config = config.facebookConfig
                pubNativeWrapper.config = config.pubNativeConfig
                smaatoWrapper.config = config.smaatoConfig
                inneractiveWrapper.config = config.inneractiveConfig

                unityWrapper.config = config.unityConfig
                adColonyWrapper.config = config.adColonyConfig
            }

        // Until these calls the relays have no source, so the tracker and analytics see no
        // show-time or revenue data from the controllers before this point.
        interstitialTime.setSource(interstitialController.observeState())
        rewardedTime.setSource(rewardedController.stateObservable2)
        // The relay handed to analytics as revenueObservable gets four sources: banner revenue,
        // interstitial and rewarded eCPM, and the native loadRate.
        adRelay.setSources(
            bannerController.observeRevenue(),
            interstitialController.observeEcpm(),
            rewardedController.getEcpm(),
            nativeController.loadRate
        )
    }

}
