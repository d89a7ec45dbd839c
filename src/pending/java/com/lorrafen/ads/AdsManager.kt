package com.lorrafen.ads

import android.app.Application
import android.os.Build
import com.lorrafen.abtest.AbTestManager
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.ads.analytics.AnalyticsController
import com.lorrafen.ads.analytics.di.AnalyticsFactory
import com.lorrafen.ads.controller.AdControllerImpl
import com.lorrafen.ads.common.banner.BannerPosition
import com.lorrafen.ads.core.levelattempt.LevelAttemptStoreImpl
import com.lorrafen.ads.config.AdsConfig
import com.lorrafen.ads.config.AdsConfigProvider
import com.lorrafen.ads.config.AdsConfigRepository
import com.lorrafen.ads.controller.interstitial.InterstitialCallback
import com.lorrafen.ads.controller.openad.OpenAdCallback
import com.lorrafen.ads.controller.rewarded.RewardedCallback
import com.lorrafen.ads.core.AdsComponent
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
import com.yandex.metrica.YandexMetrica
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.CompletableSubject

/**
 * Entry point for Ads module.
 * Starts module init in constructor.
 * Provides instance of [AdsApi].
 */
@Suppress("TooManyFunctions")
internal class AdsManager private constructor(
    private val application: Application
) : AdsApi {

    companion object : RequiredLazy<AdsApi, Application>(::AdsManager) {

        @JvmStatic
        fun getInstance(): AdsApi = super.get()

        @JvmStatic
        fun getInstance(arg: Application): AdsApi = super.get(arg)
    }

    private val initSubject: CompletableSubject = CompletableSubject.create()
    override val initCompletable: Completable
        get() = initSubject

    /**
     * The two states are tracked separately. Analytics calls can succeed while ads are disabled or
     * failed.
     */
    private var analyticsInitState: Int by AdsStateProperty()
    private var adsInitState: Int by AdsStateProperty()

    private val dependencies: AdsDependencies by lazy {
        val settings = SharedPreferencesStorage(context = application)
        AdsDependencies(
            application = application,
            settings = settings,
            connectionManager = ConnectivityMonitor.getInstance(application),
            applicationTracker = ApplicationStateTracker(application, ActivityTracker.getSessionTracker()),
            activityTracker = ActivityTracker.getActivityProvider(),
            sessionTracker = ActivityTracker.getSessionTracker(),
            analytics = EventRegistry.getInstance(),
            consentApi = ConsentController.getInstance(),
            stability = StabilityService.getInstance(),
            calendar = SystemTimeProvider(),
            core = ConfigManager.getInstance(),
            metricaSettings = AbTestManager.getInstance(),
            levelAttemptStore = LevelAttemptStoreImpl(settings)
        )
    }
    private val tracker: AdsModuleEvents by lazy {
        AdsModuleEvents(eventLogger = EventRegistry.getInstance())
    }
    /**
     * The same three controller instances go to both AnalyticsFactory and AdsComponent, so
     * analytics and ads share their state. NATIVE has no entry.
     */
    private val adStates: Map<AdType, AdControllerImpl> = mapOf(
        AdType.BANNER to AdControllerImpl(),
        AdType.INTERSTITIAL to AdControllerImpl(),
        AdType.REWARDED to AdControllerImpl()
    )

    private lateinit var configManager: AdsConfigProvider

    /**
     * Assigned on the background scheduler and then read from whatever thread calls the API.
     */
    @Volatile
    private lateinit var analyticsController: AnalyticsController
    private lateinit var adsManagerComponent: AdsComponent

    init {
        // A failure here is only logged and does not stop the consent-driven init chain below.
        runCatching {
            applyHuaweiFix(application)
            YandexMetrica.setLocationTracking(application, false)
            YandexMetrica.setStatisticsSending(application, false)
        }.onFailure {
            AdsLogger.error("AdsManagerTools init error: ${it.message}", it)
        }

        // Wait until consent observable emits true, init analytics, then init ads on the main thread
        ConsentController.observeReady()
            .subscribeOn(Schedulers.c())
            .filter { it }
            .take(1)
            .ignoreElements()
            .observeOn(Schedulers.c())
            .doOnComplete {
                // The controllers are assigned before the state becomes INITIALIZED, so canCallApi
                // never passes while they are unset. If initDependencies throws, the error goes to
                // the next doOnError and analytics becomes INIT_FAILED.
                initDependencies()
                analyticsInitState = InitState.INITIALIZED
            }
            .doOnError { e ->
                AdsLogger.error("AdsManager init analytics error: ${e.message}", e)
                analyticsInitState = InitState.INIT_FAILED
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // This reads the configManager assigned in initDependencies. That is only valid
                // because the earlier doOnComplete already ran on this path.
                val config = configManager.getConfig()
                // initComponent runs before the assignment, so adsManagerComponent exists by the
                // time adsInitState becomes INITIALIZED. If it throws, the state is set by the
                // error handler instead.
                adsInitState = if (config.isEnabled) {
                    initComponent(config)
                    InitState.INITIALIZED
                } else {
                    tracker.sendModuleDisabled()
                    InitState.INIT_DISABLED
                }
                // initSubject completes on the enabled, disabled and error paths, so
                // initCompletable always completes.
                initSubject.onComplete()
            }
            .doOnError { e ->
                AdsLogger.error("AdsManager init ads error: ${e.message}", e)
                // This also runs when analytics init failed upstream, so both states end up as
                // INIT_FAILED.
                tracker.sendModuleInitFailed()
                FirebaseCrashlytics.getInstance().recordException(e)
                adsInitState = InitState.INIT_FAILED
                initSubject.onComplete()
            }
            .subscribe()
    }

    /**
     * Level attempt calls bypass canCallApi. They work before init and trigger creation of the
     * lazy dependencies on the caller's thread.
     */
    override fun getLevelAttempt(): Int =
        dependencies.levelAttemptStore.getLevelAttempt()

    override fun observeLevelAttempt(): Observable<Int> =
        dependencies.levelAttemptStore.observeLevelAttempt()

    override fun setLevelAttempt(level: Int) {
        dependencies.levelAttemptStore.setLevelAttempt(level)
    }

    override fun setScreen(screen: String?) {
        if (canCallApi(analyticsInitState)) {
            analyticsController.setScreen(screen)
        }
    }

    /**
     * -1 means analytics is not available in the current state.
     */
    override fun getSecondsSinceStart(): Long =
        if (canCallApi(analyticsInitState)) analyticsController.getSecondsSinceStart()
        else -1L

    override fun getSecondsSinceResume(): Long =
        if (canCallApi(analyticsInitState)) analyticsController.getSecondsSinceResume()
        else -1L

    override fun isCached(placement: String): Boolean =
        if (canCallApi(adsInitState)) adsManagerComponent.interstitialController.isCached(placement)
        else false

    override fun requestLoad(placement: String): Boolean =
        if (canCallApi(adsInitState)) adsManagerComponent.interstitialController.requestLoad(placement)
        else false

    override fun show(): Boolean =
        if (canCallApi(adsInitState)) adsManagerComponent.openAdController.show()
        else false

    override fun isLoaded(): Boolean =
        if (canCallApi(adsInitState)) adsManagerComponent.openAdController.isLoaded()
        else false

    override fun isReady(placement: String): Boolean =
        if (canCallApi(adsInitState)) adsManagerComponent.rewardedController.isReady(placement)
        else false

    /**
     * Before INITIALIZED, Observable.just emits IDLE once and completes. A subscription taken then
     * never sees later states, so callers should subscribe after initCompletable.
     */
    override fun getStateObservable(): Observable<Int> =
        if (canCallApi(adsInitState)) adsManagerComponent.openAdController.getStateObservable()
        else Observable.just(OpenAdCallback.IDLE)

    override fun getRewardedStateObservable(): Observable<Int> =
        if (canCallApi(adsInitState)) adsManagerComponent.rewardedController.getRewardedStateObservable()
        else Observable.just(RewardedCallback.IDLE)

    override fun observeState(): Observable<Int> =
        if (canCallApi(adsInitState)) adsManagerComponent.interstitialController.observeState()
        else Observable.just(InterstitialCallback.IDLE)

    override fun show(placement: String): Boolean =
        if (canCallApi(adsInitState)) adsManagerComponent.rewardedController.show(placement)
        else false

    override fun pause() {
        if (canCallApi(adsInitState)) adsManagerComponent.rewardedController.pause()
    }

    override fun resume() {
        if (canCallApi(adsInitState)) adsManagerComponent.rewardedController.resume()
    }

    override fun reset() {
        if (canCallApi(adsInitState)) adsManagerComponent.interstitialController.reset()
    }

    override fun enable() {
        if (canCallApi(adsInitState)) adsManagerComponent.openAdController.enable()
    }

    override fun disable() {
        if (canCallApi(adsInitState)) adsManagerComponent.openAdController.disable()
    }

    override fun getBannerHeight(): Int =
        if (canCallApi(adsInitState)) adsManagerComponent.bannerController.getBannerHeight()
        else 0

    override fun showBanner(placement: String, position: BannerPosition, offset: Int) {
        if (canCallApi(adsInitState)) adsManagerComponent.bannerController.showBanner(placement, position, offset)
    }

    override fun loadBanner() {
        if (canCallApi(adsInitState)) adsManagerComponent.bannerController.loadBanner()
    }

    override fun hideBanner() {
        if (canCallApi(adsInitState)) adsManagerComponent.bannerController.hideBanner()
    }

    override fun destroyBanner() {
        if (canCallApi(adsInitState)) adsManagerComponent.bannerController.destroyBanner()
    }

    override fun release() {
        if (canCallApi(adsInitState)) adsManagerComponent.interstitialController.release()
    }

    /**
     * Every non-INITIALIZED state returns false. Only NOT_INITIALIZED logs as an error, because
     * calling the API before init finishes is an integration mistake.
     */
    private fun canCallApi(@InitState state: Int) = when (state) {
        InitState.INITIALIZED -> true
        InitState.NOT_INITIALIZED -> {
            AdsLogger.error("Ads API can't be touched before initialization process will complete!\nPlease, check your integration!")
            false
        }
        InitState.INIT_DISABLED -> {
            AdsLogger.info("Ads API call skipped, ads disabled")
            false
        }
        InitState.INIT_FAILED -> {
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
        // Reading dependencies here forces the lazy construction on the background scheduler
        // rather than on the main thread.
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

        analyticsController = AnalyticsFactory.create(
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

        val configManager = ConfigManager.getInstance()
        this.configManager = AdsConfigRepository(configManager)
    }

    /**
     * Builds the ads component.
     * @param config Ads config
     */
    private fun initComponent(config: AdsConfig) {
        // Reading an unset lateinit throws UninitializedPropertyAccessException. That exception
        // reaches the ads error handler and yields INIT_FAILED.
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
        // The manufacturer match ignores case and applies only below API 28 (P).
        val isHuawei =
            Build.MANUFACTURER.contains("huawei", ignoreCase = true) && Build.VERSION.SDK_INT < Build.VERSION_CODES.P

        if (isHuawei) {
            AdsLogger.info("Apply Huawei Verifier fix")
            e.k.a.a.a.a(application)
        }
    }
}
