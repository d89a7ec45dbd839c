/*
 * Builds and wires the app's whole ad stack from one AdDependencies bundle and a starting
 * AdsConfig. It creates one adapter per mediation network, hands the same adapter instances to the
 * banner, interstitial and rewarded controllers, and registers those controllers in the caller's
 * provider map. It then listens for new configs and pushes each section into the same objects
 * built here. Two relays join parts built in a fixed order. The analytics controller needs a
 * revenue stream before the ad controllers that feed it exist, so those sources are attached only
 * at the end of init.
 */
package app.ads

import ads.AdsConfig
import ads.AdsConfigProvider
import ads.admob.AdMobAdapter2
import ads.admob.AdMobProvider
import adinfo.AdControllerInfoProvider
import com.lorrafen.ads.analytics.AdsAnalyticsController as AdEventListener
import com.lorrafen.ads.analytics.AnalyticsController as AdEventSource
import ads.impression.MaxImpressionReporter
import ads.interstitial.InterstitialControllerFactory
import ads.ironsource.IronSourceAdapter
import ads.ironsource.IronSourceProvider
import ads.max.AppLovinAdapter
import ads.max.AppLovinAdapterApi
import ads.rewarded.RewardedControllerFactory
import com.lorrafen.ads.unity2.UnityWrapper as UnityAdNetwork
import com.lorrafen.ads.unity2.UnityWrapperImpl
import adnetwork.dependencies.AdNetworkDependencies
import adstate.RewardedAdSession
import adstate2.PricedAd
import app.analytics.wiring.AdsAnalyticsFactory
import app.adtracking2.ObservableRelay
import app.ads.di.AdsModule
import app.banner.ResizableBannerPresenter
import com.lorrafen.ads.bidmachine.BidMachineAdapter as BidMachineProvider
import com.lorrafen.ads.bidmachine.BidMachineAdapterImpl
import com.lorrafen.ads.lanvitec.LanviTecController as LanviTecApi
import com.lorrafen.ads.lanvitec.di.LanviTecModule
import com.lorrafen.net.ConnectivityMonitor
import tracking.BatteryAnalyticsHub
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
 * adControllerInfoProviderProxy is changed in place: for each of the BANNER, INTERSTITIAL and
 * REWARDED keys that is present, the matching controller is set on the stored provider, and a
 * missing key is skipped without error.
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
     * Holds the testing section of the config; it is built from the initial value and later
     * updated by applyConfig.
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


    /**
     * Created in init, but passed on only to the rewarded controller.
     */
    private val waterfallController: LanviTecApi

    /**
     * Relies on AdsConfig equality; the config stream uses it to drop leading emissions that match
     * the config everything was built with.
     */
    private fun isSameConfig(initialConfig: AdsConfig, config: AdsConfig): Boolean {
        val isSameValue: Boolean = config == initialConfig
        return isSameValue
    }

    /**
     * Sends each config section to the component built from the same section in init, reusing the
     * adapters captured there, so a new config never recreates adapters or controllers. Only the
     * listed sections are pushed; adsStatus and waterfallController are not updated here.
     */
    private fun applyConfig(
        maxWrapper: AppLovinAdapterApi,
        adMobWrapper: AdMobProvider,
        bidMachineWrapper: BidMachineProvider,
        unityWrapper: UnityAdNetwork,
        ironSourceWrapper: IronSourceProvider,
        config: AdsConfig
    ) {
        frequencyCapper.setConfig(config.testingConfig)

        maxWrapper.config = config.maxConfig

        bannerController.setListener(config.bannerConfig)
        interstitialController.setListener(config.interstitialConfig)
        rewardedController.setCallback(config.rewardedConfig)
        analyticsController.setState(config.analyticsConfig)

        adMobWrapper.config = config.adMobConfig
        bidMachineWrapper.config = config.bidMachineConfig
        unityWrapper.config = config.unityConfig
        ironSourceWrapper.config = config.ironSourceConfig
    }

    init {
        // Reads the registry once and gives the same fragments to the testing controller and the
        // consent sender, so both act on the same set of networks.
        val fragments = AdFragmentRegistry(di.getApplication()).getFragments()
        frequencyCapper = TestingConfigController(
            initialConfig = initialConfig.testingConfig,
            adNetworkFragments = fragments
        )
        consentController = AdNetworkConsentSender(
            consent = di.getConsentApi(),
            adNetworkFragments = fragments
        )

        // Created empty because the interstitial controller whose state it relays is built later;
        // its source is attached near the end of init.
        val timeStuff = ObservableRelay<Int>()
        val tracker = InterstitialTimestampTracker(
            timeStuff,
            calendar = di.getCalendar()
        )
        // This revenue relay is handed to analytics now, and the price streams of all three ad
        // controllers are added to it at the end of init.
        val adSource = ObservableRelay<Double>()
        // Analytics must exist before the ad controllers, because each of them receives
        // analyticsController.getCommonInfo(). Its analytics argument comes from the static
        // AnalyticsManager.get, not from di.getAnalytics().
        analyticsController = AdsAnalyticsFactory.createAdsAnalyticsController(
            context = di.getApplication(),
            calendar = di.getCalendar(),
            analytics = com.lorrafen.analytics.AnalyticsManager.get(di.getApplication()),
            sessionTracker = di.getSessionTracker(),
            abTestApi = di.getAbTestApi(),
            settings = di.getSettings(),
            revenueObservable = adSource,
            initialConfig = initialConfig.analyticsConfig,
            analyticsController = baseAnalyticsController
        )

        // Shared by the AppLovin, AdMob and IronSource adapters; the Unity and BidMachine adapters
        // take the application context directly.
        val networkDependencies = AdNetworkDependencies(
            context = di.getApplication(),
            activityTracker = di.getActivityTracker(),
            consent = di.getConsentApi()
        )

        val maxWrapper = AppLovinAdapter(
            initialConfig = initialConfig.maxConfig,
            logger = MaxImpressionReporter(di.getAnalytics()),
            di = networkDependencies
        )
        val adMobWrapper = AdMobAdapter2(
            initialConfig = initialConfig.adMobConfig,
            di = networkDependencies
        )
        val unityWrapper = UnityWrapperImpl(
            context = di.getApplication(),
            initialConfig = initialConfig.unityConfig
        )
        val bidMachineWrapper = BidMachineAdapterImpl(
            initialConfig = initialConfig.bidMachineConfig,
            context = di.getApplication()
        )
        val ironSourceWrapper = IronSourceAdapter(
            initialConfig = initialConfig.ironSourceConfig,
            di = networkDependencies
        )

        waterfallController = LanviTecModule.createLanviTec(
            di.getSettings(), di.getCalendar(), com.lorrafen.analytics.AnalyticsManager.get(di.getApplication()),
            baseAnalyticsController.stats, ConnectivityMonitor.get(di.getApplication()), di.getActivityTracker(),
            di.getSessionTracker(), BatteryAnalyticsHub.visibilityTracker
        )

        // The banner presenter gets only the AppLovin, BidMachine and AdMob adapters, not Unity or
        // IronSource.
        bannerController = AdsModule.createAdsModule(
            di.getSettings(),
            di.getApplication(), di.getCalendar(), di.getAnalytics(), analyticsController.getCommonInfo(), initialConfig.bannerConfig,
            di.getActivityTracker(), di.getApplicationTracker(), di.getSessionTracker(), di.getConnectionManager(), di.getStability(),
            maxWrapper,
            bidMachineWrapper,
            adMobWrapper
        )
        adControllerInfoProviderProxy[AdType.BANNER]?.setController(bannerController)
        // Receives all five adapters plus the timestamp tracker, whose relay is later fed by this
        // controller's own state.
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
                initialConfig.interstitialConfig,
                di.getStability(),
                maxWrapper,
                bidMachineWrapper,
                adMobWrapper,
                unityWrapper,
                ironSourceWrapper,
                tracker
            )
        adControllerInfoProviderProxy[AdType.INTERSTITIAL]?.setController(interstitialController)

        // Receives all five adapters and the waterfall controller.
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
                initialConfig.rewardedConfig,
                di.getStability(),
                maxWrapper,
                bidMachineWrapper,
                adMobWrapper,
                unityWrapper,
                ironSourceWrapper,
                waterfallController
            )
        adControllerInfoProviderProxy[AdType.REWARDED]?.setController(rewardedController)
        adsStatus = AutoCloseController(
            sessionTracker = di.getSessionTracker(),
            activityTracker = di.getActivityTracker()
        )
        // Leading configs equal to initialConfig are skipped; every later one reaches applyConfig. That call
        // runs on the main thread and uses the adapters captured in this init.
        configManager.observeConfig()
            .skipWhile {
                isSameConfig(initialConfig, it)
            }
            .observeOn(UiSchedulers.mainThread())
            .subscribe {
                applyConfig(maxWrapper, adMobWrapper, bidMachineWrapper, unityWrapper, ironSourceWrapper, it)
            }

        // Closes the loop between the timestamp tracker and the interstitial controller it was
        // handed to.
        timeStuff.addSource(interstitialController.observeState())

        // Banner ratio, interstitial price and rewarded price all feed the single revenue stream
        // given to analytics.
        adSource.addSources(
            bannerController.ratioStream,
            interstitialController.observePrice(),
            rewardedController.getPrice()
        )
    }

    /**
     * Returns the instance built in init, the same one that later configs update.
     */
    fun getBannerController(): ResizableBannerPresenter = bannerController

    fun getInterstitialController(): PricedAd = interstitialController

    fun getRewardedController(): RewardedAdSession = rewardedController
}
