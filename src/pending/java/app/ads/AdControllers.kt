package app.ads

import ads.AdsConfig
import ads.AdsConfigProvider
import ads.admob.AdMobAdapter2
import ads.admob.AdMobProvider
import ads.controller.AdControllerInfoProvider
import ads.events.AdEventListener
import ads.events.AdEventSource
import ads.impression.MaxImpressionReporter
import ads.interstitial.InterstitialControllerFactory
import ads.ironsource.IronSourceAdapter
import ads.ironsource.IronSourceProvider
import ads.max.AppLovinAdapter
import ads.max.AppLovinAdapterApi
import ads.rewarded.RewardedControllerFactory
import ads.unity.UnityAdNetwork
import adnetwork.dependencies.AdNetworkDependencies
import adstate.RewardedAdSession
import adstate2.PricedAd
import app.analytics.wiring.AdsAnalyticsFactory
import app.adtracking2.ObservableRelay
import app.ads.di.AdsModule
import app.banner.ResizableBannerPresenter
import app.bidmachine.BidMachineProvider
import app.bidmachine.BidMachineProviderImpl
import app.lanvitec.LanviTecApi
import app.rewarded.RewardedProviderFactory
import app.testing.ConfigHolder
import app.testing.TestingConfigController
import com.lorrafen.ads.AdType
import com.lorrafen.ads.AutoCloseController
import com.lorrafen.ads.InterstitialTimestampTracker
import com.lorrafen.ads.consent.AdNetworkConsentSender
import com.lorrafen.ads.consent.AdsConsentHandler
import com.lorrafen.ads.fragmentation.AdFragmentRegistry
import threading.UiSchedulers

/**
 * Builds the network adapters, the analytics, and the banner, interstitial and rewarded
 * controllers from initialConfig. It registers the controllers in the proxy map and applies config
 * updates on the main thread.
 */
@Suppress("LongParameterList")
class AdControllers(
    di: AdDependencies,
    configManager: AdsConfigProvider,
    baseAnalyticsController: AdEventSource,
    initialConfig: AdsConfig,
    adControllerInfoProviderProxy: MutableMap<AdType, AdControllerInfoProvider>
) {

    /**
     * [bannerController] Баннерный лоадер
     */
    private val bannerController: ResizableBannerPresenter
    /**
     * Holds the testing config, which applyConfig updates first.
     */
    private val frequencyCapper: ConfigHolder

    /**
     * [interstitialController] Интерстишиал
     */
    private val interstitialController: PricedAd

    /**
     * [rewardedController] Ревард
     */
    private val rewardedController: RewardedAdSession

    /**
     * [analyticsController] Аналитика
     */
    private val analyticsController: AdEventListener

    /**
     * [consentController] Согласие
     */
    private val consentController: AdsConsentHandler

    private val adsStatus: AutoCloseController


    private val waterfallController: LanviTecApi

    /**
     * Uses AdsConfig equality, so the result depends on how that type defines equals.
     */
    private fun isSameConfig(initialConfig: AdsConfig, config: AdsConfig): Boolean {
        val isSameValue: Boolean = config == initialConfig
        return isSameValue
    }

    /**
     * Gives each config section to its owner, in this order: testing, MAX, the ad-type controllers
     * and analytics, then the remaining networks.
     */
    private fun applyConfig(
        maxWrapper: AppLovinAdapterApi,
        adMobWrapper: AdMobProvider,
        bidMachineWrapper: BidMachineProvider,
        unityWrapper: UnityAdNetwork,
        ironSourceWrapper: IronSourceProvider,
        config: AdsConfig
    ) {
        frequencyCapper.setConfig(config.getTestingConfig())

        maxWrapper.setConfig(config.getMaxConfig())

        bannerController.setListener(config.getBannerConfig())
        interstitialController.setListener(config.getInterstitialConfig())
        rewardedController.setCallback(config.getRewardedConfig())
        analyticsController.onAdEvent(config.getAnalyticsConfig())

        adMobWrapper.setConfig(config.getAdMobConfig())
        bidMachineWrapper.setConfig(config.getBidMachineConfig())
        unityWrapper.setConfig(config.getUnityConfig())
        ironSourceWrapper.setConfig(config.getIronSourceConfig())
    }

    init {
        // One fragment lookup is shared by the testing config and the consent sender.
        val fragments = AdFragmentRegistry(di.getApplication()).getFragments()
        frequencyCapper = TestingConfigController(
            initialConfig = initialConfig.getTestingConfig(),
            fragments = fragments
        )
        consentController = AdNetworkConsentSender(
            consentApi = di.getConsentApi(),
            fragmentRegistry = fragments
        )

        // Created empty so the tracker can be built now. Interstitial state is added near the end
        // of init, once the controller exists.
        val timeStuff = ObservableRelay<Int>()
        val tracker = InterstitialTimestampTracker(
            timeStuff,
            calendar = di.getCalendar()
        )
        // Created empty so analytics can be built now. The banner and price streams are added once
        // all three controllers exist.
        val adSource = ObservableRelay<Any>()
        analyticsController = AdsAnalyticsFactory.instance.createAdsAnalyticsController(
            context = di.getApplication(),
            calendar = di.getCalendar(),
            eventSender = di.getAnalytics(),
            sessionTracker = di.getSessionTracker(),
            abTestApi = di.getAbTestApi(),
            counters = di.getSettings(),
            valdeRiaSource = adSource,
            adSettings = initialConfig.getAnalyticsConfig(),
            baseAnalyticsController = baseAnalyticsController
        )

        // One dependency bundle is shared by all five network adapters.
        val networkDependencies = AdNetworkDependencies(
            application = di.getApplication(),
            activityTracker = di.getActivityTracker(),
            consentApi = di.getConsentApi()
        )

        // Each adapter starts from its section of initialConfig. Later configs reach it only
        // through applyConfig.
        val maxWrapper = AppLovinAdapter(
            initialConfig = initialConfig.getMaxConfig(),
            impressionReporter = MaxImpressionReporter(di.getAnalytics()),
            adNetworkDependencies = networkDependencies
        )
        val adMobWrapper = AdMobAdapter2(
            adMobConfig = initialConfig.getAdMobConfig(),
            dependencies = networkDependencies
        )
        val unityWrapper = UnityAdNetwork(
            unityConfig = initialConfig.getUnityConfig(),
            dependencies = networkDependencies
        )
        val bidMachineWrapper = BidMachineProviderImpl(
            bidMachineConfig = initialConfig.getBidMachineConfig(),
            adNetworkDependencies = networkDependencies
        )
        val ironSourceWrapper = IronSourceAdapter(
            ironSourceConfig = initialConfig.getIronSourceConfig(),
            adNetworkDependencies = networkDependencies
        )

        // Built before the rewarded controller, which takes it as its last argument.
        waterfallController = RewardedProviderFactory.instance.createProvider(di.getCalendar(), di.getSessionTracker())

        // Needs analyticsController.getCommonInfo(), so analytics must be built first. The
        // interstitial and rewarded controllers have the same need.
        bannerController = AdsModule.instance.createAdsModule(
            di.getSettings(),
            di.getApplication(), di.getCalendar(), di.getAnalytics(), analyticsController.getCommonInfo(), initialConfig.getBannerConfig(),
            di.getActivityTracker(), di.getApplicationTracker(), di.getSessionTracker(), di.getConnectionManager(), di.getStability(),
            maxWrapper,
            bidMachineWrapper,
            adMobWrapper
        )
        // Registers only when the caller put a BANNER entry in the map. A missing key is skipped
        // without error.
        adControllerInfoProviderProxy[AdType.BANNER]?.setController(bannerController)
        interstitialController = InterstitialControllerFactory.instance
            .createInterstitialController(
                di.getSettings(),
                di.getCalendar(),
                di.getAnalytics(),
                analyticsController.getCommonInfo(),
                di.getActivityTracker(),
                di.getSessionTracker(),
                di.getApplicationTracker(),
                di.getConnectionManager(),
                di.getGameDataController(),
                initialConfig.getInterstitialConfig(),
                di.getStability(),
                maxWrapper,
                bidMachineWrapper,
                adMobWrapper,
                unityWrapper,
                ironSourceWrapper,
                tracker
            )
        // Skipped when the map has no INTERSTITIAL entry.
        adControllerInfoProviderProxy[AdType.INTERSTITIAL]?.setController(interstitialController)

        rewardedController = RewardedControllerFactory.instance
            .createRewardedController(
                di.getSettings(),
                di.getCalendar(),
                di.getAnalytics(),
                analyticsController.getCommonInfo(),
                di.getSessionTracker(),
                di.getActivityTracker(),
                di.getApplicationTracker(),
                di.getConnectionManager(),
                initialConfig.getRewardedConfig(),
                di.getStability(),
                maxWrapper,
                bidMachineWrapper,
                adMobWrapper,
                unityWrapper,
                ironSourceWrapper,
                waterfallController
            )
        // Skipped when the map has no REWARDED entry.
        adControllerInfoProviderProxy[AdType.REWARDED]?.setController(rewardedController)
        adsStatus = AutoCloseController(
            sessionTracker = di.getSessionTracker(),
            activityTracker = di.getActivityTracker()
        )
        // Only configs that pass isSameConfig reach applyConfig. That call runs on the main thread
        // and uses the adapters captured in this init.
        configManager.observeConfig()
            .filter {
                isSameConfig(initialConfig, it)
            }
            .observeOn(UiSchedulers.mainThread())
            .subscribe {
                applyConfig(maxWrapper, adMobWrapper, bidMachineWrapper, unityWrapper, ironSourceWrapper, it)
            }

        // Connected here because interstitialController is assigned above.
        timeStuff.addSource(interstitialController.observeState())

        // Adds the banner ratio, interstitial price and rewarded price streams, which need all
        // three controllers to exist.
        adSource.addSources(
            bannerController.getRatioStream(),
            interstitialController.observePrice(),
            rewardedController.getPrice()
        )
    }

    fun getBannerController(): ResizableBannerPresenter = bannerController

    fun getInterstitialController(): PricedAd = interstitialController

    fun getRewardedController(): RewardedAdSession = rewardedController
}
