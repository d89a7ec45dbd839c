/*
 * Wires the banner ad stack by hand. createAdsModule builds shared dependencies, a provider DI
 * carrying the banner height controller, the MAX-based BannerManager and the DalvaVel controller.
 * It then packs these, with retry, toggle and attempt-tracking objects, into AdsDependencies for a
 * ResizableBannerPresenterImpl. Several instances, such as MediationInfo, DependenciesImpl and the
 * height controller, are shared by more than one consumer, so each is built before anything that
 * takes it.
 */
package app.ads.di

import activity.ActivityTracker
import adcontrol.AdRetryTimeoutImpl
import adcontrol.AdToggle
import adcontrol.AdToggleImpl
import ads.admob.AdMobProvider
import ads.admob3.AdMobAdapterConfig
import ads.banner.BannerHeightController
import ads.banner.BannerHeightProvider
import ads.dependencies.DependenciesImpl
import ads.info.CommonInfo
import ads.max.AppLovinAdapterApi
import admob.nativebanner.AdMobNativeAdapter
import android.content.Context
import com.lorrafen.ads.settings.SettingsStorage as AppStorage
import app.analytics2.EventConsumer
import app.ads.bidmachine.BidMachineModule
import app.banner.ResizableBannerPresenter
import app.banner.dalvavel.BannerDalvaVelAdapterFactory
import app.banner.dalvavel.BannerDalvaVelController
import app.banner2.BannerTrackerImpl
import app.banner3.BannerAdapterFactory
import app.banner3.BannerManager
import com.lorrafen.ads.bidmachine.BidMachineAdapter as BidMachineProvider
import app.refresh.ResizableBannerPresenterImpl
import app.state.ForegroundTracker
import attempts.AttemptLoggerImpl
import bannerconfig.InitialConfig
import logs.Logs
import mediation.MediationInfo
import network.NetworkManager
import session.SessionTracker
import stability.StabilityComponents as StabilityManager
import time.Clock

internal object AdsModule {
    /**
     * Wraps the AdMob provider twice, as an adapter config and as a native adapter, and wraps the
     * BidMachine provider in a module, all alongside the shared provider DI.
     */
    private fun createDalvaVelDi(providerDi: AdsBaseDi, adMobWrapper: AdMobProvider, bidMachineWrapper: BidMachineProvider) =
        BannerDalvaVelAdapterFactory(providerDi, AdMobAdapterConfig(adMobWrapper), AdMobNativeAdapter(adMobWrapper), BidMachineModule(bidMachineWrapper))

    fun createAdsModule(
        settings: AppStorage,
        context: Context,
        calendar: Clock,
        analytics: EventConsumer,
        commonInfoProvider: CommonInfo,
        initialConfig: InitialConfig,
        activityTracker: ActivityTracker,
        applicationTracker: ForegroundTracker,
        sessionTracker: SessionTracker,
        connectionManager: NetworkManager,
        stability: StabilityManager,
        maxWrapper: AppLovinAdapterApi,
        bidMachineWrapper: BidMachineProvider,
        adMobWrapper: AdMobProvider,
    ): ResizableBannerPresenter {
        // This single MediationInfo goes both into DependenciesImpl and into BannerManager, so
        // both hold the same object.
        val mediationInfo = MediationInfo(initialConfig.mediatorConfig)
        val dependencies = DependenciesImpl(settings, calendar, analytics, commonInfoProvider, mediationInfo)

        // The height controller is created once and reaches both the provider DI and
        // AdsDependencies.
        val bannerHeightController: BannerHeightProvider = BannerHeightController(initialConfig, context.resources)
        val providerDi = DefaultAdsDi(dependencies, bannerHeightController)

        // Retry delays come from the initial config; the connection and foreground trackers are
        // also handed to the timeout object.
        val adRetryTimeout = AdRetryTimeoutImpl(initialConfig.retryDelays, connectionManager, applicationTracker)

        val bannerAdapterFactory = BannerAdapterFactory(providerDi, maxWrapper)
        val mediatorManager = BannerManager(initialConfig.mediatorConfig, bannerAdapterFactory, mediationInfo)

        // The DalvaVel path is built on the same providerDi as the MAX adapter factory above.
        val dalvaVelDi = createDalvaVelDi(providerDi, adMobWrapper, bidMachineWrapper)
        val dalvaVelManager = BannerDalvaVelController(dalvaVelDi, initialConfig.dalvaVelConfig)

        // Attempt events go to the same analytics consumer that DependenciesImpl received.
        val logger = BannerTrackerImpl(AttemptLoggerImpl(analytics), dependencies)
        // The toggle's enabled flag is taken from initialConfig.isEnabled when the module is
        // built.
        val toggle: AdToggle = AdToggleImpl(isEnabled = initialConfig.isEnabled, logs = Logs.default)
        val controllerDependencies =
            AdsDependencies(
                applicationTracker,
                context,
                initialConfig,
                activityTracker,
                sessionTracker,
                connectionManager,
                mediatorManager,
                dalvaVelManager,
                logger,
                adRetryTimeout,
                toggle,
                calendar,
                stability,
                settings,
                bannerHeightController,
            )

        // Only the presenter leaves this function; every object built above reaches it, directly
        // or indirectly, through controllerDependencies.
        return ResizableBannerPresenterImpl(controllerDependencies)
    }
}
