/*
 * Owns a single ads-module instance per application: it is built through the companion, and its
 * constructor waits for consent before starting everything else. The wait runs on a computation
 * thread, where it builds the shared dependencies, the analytics controller and the config
 * repository. It then switches to the main thread and builds the ads component when the config is
 * enabled. Two state fields record how far each stage got, and every public call is checked
 * against them by canCallApi, so calls made too early become logged no-ops with fallback values.
 * Level-attempt and user-action calls skip that check.
 */
package com.lorrafen.ads

import android.app.Application
import android.os.Build
import com.lorrafen.abtest.AbTestManager
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.ads.analytics.AnalyticsController
import com.lorrafen.ads.analytics.di.AnalyticsFactory
import com.lorrafen.ads.controller.AdControllerImpl
import app.banner.BannerPosition
import ads.max.AppLovinAdapter
import com.lorrafen.ads.core.levelattempt.LevelAttemptStoreImpl
import com.lorrafen.ads.config.AdsConfig
import com.lorrafen.ads.config.AdsConfigProvider
import com.lorrafen.ads.config.AdsConfigRepository
import com.lorrafen.ads.controller.interstitial.InterstitialCallbackStates
import com.lorrafen.ads.controller.openad.OpenAdCallback
import com.lorrafen.ads.controller.rewarded.RewardedCallback
import com.lorrafen.ads.core.AdsManager as AdsComponent
import com.lorrafen.ads.core.AdsDependencies
import com.lorrafen.ads.logging.AdsLogger
import com.lorrafen.ads.rx.ApplicationStateTracker
import com.lorrafen.ads.settings.SharedPreferencesStorage
import com.lorrafen.analytics.EventRegistry
import com.lorrafen.clock.RequiredLazy
import com.lorrafen.clock.SystemTimeProvider
import com.lorrafen.config.ConfigManager
import com.lorrafen.consent.ConsentController
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.stability.core.StabilityService
import com.google.firebase.crashlytics.FirebaseCrashlytics
import huawei.HuaweiVerifierFix
import com.yandex.metrica.YandexMetrica
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.CompletableSubject
import level.progress.UserActionCounter

/**
 * Entry point for Ads module.
 * Starts module init in constructor.
 * Provides instance of [AdsApi].
 */
@Suppress("TooManyFunctions")
internal class AdsManager private constructor(
    private val application: Application
) {

    /**
     * The private constructor reference is handed to RequiredLazy, so an instance can only be
     * obtained through these getInstance overloads, which forward to its get methods.
     */
    companion object : RequiredLazy<AdsManager, Application>(::AdsManager) {

        @JvmStatic
        override fun getInstance(): AdsManager = super.get()

        @JvmStatic
        override fun getInstance(arg: Application): AdsManager = super.get(arg)
    }

    /**
     * This subject is completed on every terminal path of the init chain: enabled, disabled and
     * failed. A caller waiting on initCompletable therefore learns that init is over, not that it
     * succeeded, and has to rely on the API calls to find out the outcome.
     */
    private val initSubject: CompletableSubject = CompletableSubject.create()
    val initCompletable: Completable
        get() = initSubject

    /**
     * analyticsInitState gates only setScreen and the two seconds getters; adsInitState gates
     * every controller call. Both are passed to canCallApi, which treats any value outside the
     * four known states as a logged refusal.
     */
    private var analyticsInitState: Int by AdsStateProperty()
    private var adsInitState: Int by AdsStateProperty()

    /**
     * By default lazy is synchronized, so this is built once, even though it may first be touched
     * from the computation thread in initDependencies or from any caller of the level-attempt
     * methods. The settings storage is created once and shared with the level-attempt store.
     */
    private val dependencies: AdsDependencies by lazy {
        val settings = SharedPreferencesStorage(context = application)
        AdsDependencies(
            application = application,
            settings = settings,
            connectionManager = ConnectivityMonitor.getInstance(application),
            applicationTracker = ApplicationStateTracker(application, ActivityTracker.sessionTracker),
            activityTracker = ActivityTracker.activityProvider,
            sessionTracker = ActivityTracker.sessionTracker,
            analytics = EventRegistry.getInstance(),
            consentApi = ConsentController.getInstance(),
            stability = StabilityService.create(),
            calendar = SystemTimeProvider(),
            configApi = ConfigManager.getInstance(),
            abTestApi = AbTestManager.getInstance(),
            gameDataController = LevelAttemptStoreImpl(settings)
        )
    }
    private val tracker: AdsModuleEvents by lazy {
        AdsModuleEvents(analytics = EventRegistry.getInstance())
    }
    /**
     * These three controller instances are passed both to the analytics factory, as values in
     * insertion order (banner, interstitial, rewarded), and to the ads component as this same map.
     * That way both sides observe the same objects.
     */
    private val adStates: Map<AdType, AdControllerImpl> = mapOf(
        AdType.BANNER to AdControllerImpl(),
        AdType.INTERSTITIAL to AdControllerImpl(),
        AdType.REWARDED to AdControllerImpl()
    )

    private lateinit var configManager: AdsConfigProvider

    /**
     * This is written on a computation thread in initDependencies and later read from whichever
     * thread calls the public API.
     */
    @Volatile
    private lateinit var analyticsController: AnalyticsController
    private lateinit var adsManagerComponent: AdsComponent

    init {
        // The Huawei fix and the Yandex switches run inside runCatching, so a failure there is
        // only logged and does not stop the consent subscription below from being set up.
        runCatching {
            applyHuaweiFix(application)
            YandexMetrica.setLocationTracking(application, false)
            YandexMetrica.setStatisticsSending(application, false)
        }.onFailure {
            AdsLogger.error("AdsManagerTools init error: ${it.message}", it)
        }

        // Wait until consent observable emits true, init analytics, then init ads on the main thread
        ConsentController.observeReady()
            .subscribeOn(Schedulers.computation())
            .filter { it }
            .take(1)
            .ignoreElements()
            .observeOn(Schedulers.computation())
            .doOnComplete {
                // If this step throws, RxJava turns the exception into an error. The doOnError
                // just below then marks analytics FAILED, and the later doOnError marks ads
                // FAILED, so the ads component is never built.
                initDependencies()
                analyticsInitState = InitState.INITIALIZED
            }
            .doOnError { e ->
                AdsLogger.error("AdsManager init analytics error: ${e.message}", e)
                analyticsInitState = InitState.FAILED
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // configManager was assigned in initDependencies on the earlier step, so it is set
                // by the time this runs. When the config is disabled, only the module-disabled
                // event is sent and no component exists.
                val config = configManager.config
                adsInitState = if (config.isEnabled) {
                    initComponent(config)
                    InitState.INITIALIZED
                } else {
                    tracker.sendModuleDisabled()
                    InitState.DISABLED
                }
                initSubject.onComplete()
            }
            .doOnError { e ->
                AdsLogger.error("AdsManager init ads error: ${e.message}", e)
                // This path is reached both from a consent stream error and from an exception
                // thrown in either doOnComplete. In each case ads become FAILED and initSubject
                // still completes.
                tracker.sendModuleInitFailed()
                FirebaseCrashlytics.getInstance().recordException(e)
                adsInitState = InitState.FAILED
                initSubject.onComplete()
            }
            .subscribe({}, {})
    }

    /**
     * The three level-attempt methods go straight to the lazily built dependencies, so they work
     * before consent arrives and even when ads are disabled.
     */
    fun getLevelAttempt(): Int =
        dependencies.gameDataController.levelAttempt

    fun observeLevelAttempt(): Observable<Int> =
        dependencies.gameDataController.observeLevelAttempt()

    fun setLevelAttempt(level: Int) {
        dependencies.gameDataController.levelAttempt = level
    }

    fun setScreen(screen: String?) {
        if (canCallApi(analyticsInitState)) {
            analyticsController.setScreen(screen)
        }
    }

    /**
     * -1 is the fallback when analytics is not initialized. For example, a call made before
     * consent returns -1 rather than 0.
     */
    fun getSecondsSinceStart(): Long =
        if (canCallApi(analyticsInitState)) analyticsController.secondsSinceStart
        else -1L

    fun getSecondsSinceResume(): Long =
        if (canCallApi(analyticsInitState)) analyticsController.secondsSinceResume
        else -1L

    /**
     * Every gated method below returns its neutral value when canCallApi refuses: false for
     * booleans, 0 for banner height, or nothing at all.
     */
    fun isCached(placement: String): Boolean =
        if (canCallApi(adsInitState)) adsManagerComponent.interstitialController.isCached(placement)
        else false

    fun requestLoad(placement: String): Boolean =
        if (canCallApi(adsInitState)) adsManagerComponent.interstitialController.requestLoad(placement)
        else false

    /**
     * The overload with no arguments acts on the open-ad controller, while show(placement) further
     * down acts on the rewarded controller.
     */
    fun show(): Boolean =
        if (canCallApi(adsInitState)) adsManagerComponent.openAdController.show()
        else false

    fun isLoaded(): Boolean =
        if (canCallApi(adsInitState)) adsManagerComponent.openAdController.isLoaded()
        else false

    fun isReady(placement: String): Boolean =
        if (canCallApi(adsInitState)) adsManagerComponent.rewardedController.isReady(placement)
        else false

    /**
     * Before init, this returns a stream that emits IDLE once and completes. A subscriber taken at
     * that point never sees later state changes, even after the component is built.
     */
    fun getStateObservable(): Observable<Int> =
        if (canCallApi(adsInitState)) adsManagerComponent.openAdController.stateObservable
        else Observable.just(OpenAdCallback.IDLE)

    fun getRewardedStateObservable(): Observable<Int> =
        if (canCallApi(adsInitState)) adsManagerComponent.rewardedController.stateObservable2
        else Observable.just(RewardedCallback.IDLE)

    fun observeState(): Observable<Int> =
        if (canCallApi(adsInitState)) adsManagerComponent.interstitialController.observeState()
        else Observable.just(InterstitialCallbackStates.IDLE)

    fun show(placement: String): Boolean =
        if (canCallApi(adsInitState)) adsManagerComponent.rewardedController.show(placement)
        else false

    fun pause() {
        if (canCallApi(adsInitState)) adsManagerComponent.rewardedController.pause()
    }

    fun resume() {
        if (canCallApi(adsInitState)) adsManagerComponent.rewardedController.resume()
    }

    fun reset() {
        if (canCallApi(adsInitState)) adsManagerComponent.interstitialController.reset()
    }

    fun enable() {
        if (canCallApi(adsInitState)) adsManagerComponent.openAdController.enable()
    }

    fun disable() {
        if (canCallApi(adsInitState)) adsManagerComponent.openAdController.disable()
    }

    fun getBannerHeight(): Int =
        if (canCallApi(adsInitState)) adsManagerComponent.bannerController.bannerHeight()
        else 0

    fun showBanner(placement: String, position: BannerPosition, offset: Int) {
        if (canCallApi(adsInitState)) adsManagerComponent.bannerController.show(placement, position, offset)
    }

    fun loadBanner() {
        if (canCallApi(adsInitState)) adsManagerComponent.bannerController.setClientEnabled()
    }

    fun hideBanner() {
        if (canCallApi(adsInitState)) adsManagerComponent.bannerController.hide()
    }

    fun destroyBanner() {
        if (canCallApi(adsInitState)) adsManagerComponent.bannerController.disableClient()
    }

    fun release() {
        if (canCallApi(adsInitState)) adsManagerComponent.interstitialController.release()
    }

    /**
     * Only INITIALIZED allows a call. An early call is logged as an error, while disabled and
     * failed states are logged at info level.
     */
    private fun canCallApi(@InitState state: Int) = when (state) {
        InitState.INITIALIZED -> true
        InitState.NOT_INITIALIZED -> {
            AdsLogger.error("Ads API can't be touched before initialization process will complete!\nPlease, check your integration!")
            false
        }
        InitState.DISABLED -> {
            AdsLogger.info("Ads API call skipped, ads disabled")
            false
        }
        InitState.FAILED -> {
            AdsLogger.info("Ads API call skipped, init error")
            false
        }
        else -> {
            AdsLogger.warning("Unknown state: $state")
            false
        }
    }

    /**
     * Creates the analytics controller and the ads config manager.
     */
    private fun initDependencies() {
        val application: Application = dependencies.application
        val calendar = dependencies.calendar
        val analytics = dependencies.analytics
        val applicationTracker = dependencies.applicationTracker
        val activityTracker = dependencies.activityTracker
        val sessionTracker = dependencies.sessionTracker
        val settings = dependencies.settings
        val consentApi = dependencies.consentApi
        val stability = dependencies.stability
        val connectivityManager = dependencies.connectionManager

        // This must be assigned before the main-thread step, because initComponent reads it as a
        // lateinit field.
        analyticsController = AnalyticsFactory.createAnalytics(
            application,
            calendar,
            analytics,
            activityTracker,
            sessionTracker,
            applicationTracker,
            settings,
            connectivityManager,
            consentApi,
            stability,
            adStates.values.toList()
        )

        // The config comes from a fresh ConfigManager.getInstance() call, which is the same
        // accessor used for dependencies.configApi.
        val configManager = ConfigManager.getInstance()
        this.configManager = AdsConfigRepository(configManager)
    }

    /**
     * Builds the ads component.
     * @param config Ads config
     */
    private fun initComponent(config: AdsConfig) {
        // Receives the config already read in the init chain, along with the same dependencies and
        // adStates map, so the component shares its controllers with analytics.
        val configer: AdsConfigProvider = configManager
        val analyticsController = analyticsController

        adsManagerComponent = AdsComponent(
            dependencies,
            configer,
            analyticsController,
            config,
            adStates
        )
    }

    private fun applyHuaweiFix(application: Application) {
        // Applies only to devices whose manufacturer contains "huawei" in any case and whose SDK
        // level is below P. A Huawei device on API 26 gets the fix; one on API 28 does not.
        val isHuawei =
            Build.MANUFACTURER.contains("huawei", ignoreCase = true) && Build.VERSION.SDK_INT < Build.VERSION_CODES.P

        if (isHuawei) {
            AdsLogger.info("Apply Huawei Verifier fix")
            HuaweiVerifierFix.apply(application)
        }
    }

    /**
     * Counts the game's user actions (the level-attempt store keeps none).
     */
    private val userActions = UserActionCounter()

    /**
     * Forwards to the counter without any init-state check.
     */
    fun onUserAction() = userActions.registerUserAction()

    /**
     * Opens the AppLovin MAX mediation debugger using the application context, without any
     * init-state check.
     */
    fun showMaxMediationDebugger() = AppLovinAdapter.showDebugger(application)
}
