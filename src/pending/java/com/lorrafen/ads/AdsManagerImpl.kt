/*
 * Implements the ads API as a singleton that starts its own initialization when it is constructed.
 * An Rx chain first builds the analytics controller on a computation thread and waits for the
 * consent manager's command stream to complete. It then reads the ads config on an io thread and
 * either builds the ad controllers or marks ads disabled. Any error is recorded and swallowed, and
 * the init subject completes on the main thread in every case. Two set-once states, one for
 * analytics and one for ads, gate the public calls through checkState, so early or failed calls
 * return neutral defaults instead of touching unset lateinit fields.
 */
package com.lorrafen.ads

import android.app.Application
import android.os.Build
import androidx.annotation.Px
import com.lorrafen.abtest.AbTestManager
import adinfo.AdControllerInfoProvider
import ads.AdsConfig
import ads.AdsConfigProvider
import ads.AdsConfigRepository
import ads.core.EasyAdsLogger
import ads.max.AppLovinAdapter
import com.lorrafen.ads.analytics.AnalyticsController as AdEventSource
import advertising.AdIdProvider
import app.ads.AdControllers
import app.ads.AdDependencies
import com.lorrafen.ads.settings.SharedPreferencesStorage as SettingsPreferences
import app.adtracking2.AdApplicationTracker
import com.lorrafen.ads.analytics.di.AnalyticsFactory as AnalyticsControllerFactory
import app.analytics2.AnalyticsManager
import app.banner.BannerPosition
import com.lorrafen.consent.ConsentController as ConsentManager
import cache.CacheManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.config.ConfigManager as ConfigRepository
import huawei.HuaweiVerifierFix
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.CompletableSubject
import level.progress.LevelProgressFacade
import level.progress.SettingsLevelAttemptController
import level.progress.UserActionCounter
import network.NetworkManager
import stability.StabilityComponents
import tracking.BatteryAnalyticsHub
import time.BatteryEventSource
import utils.SingletonHolder

/**
 * The constructor is private, so instances come only through the companion SingletonHolder, which
 * receives ::AdsManagerImpl. Constructing an instance runs the init block below.
 */
internal class AdsManagerImpl private constructor(private val application: Application) : AdsApi {

    //Init observable, call onComplete() when init is finished
    private val initSubject = CompletableSubject.create()

    //Ads and analytics initialization state (for sub module calls can be different states)
    private var analyticsInitState by InitStateDelegate()
    /**
     * Each delegated property gets its own InitStateDelegate, so analytics can be INITIALIZED
     * while ads are DISABLED or FAILED. Both start at NOT_INITIALIZED and accept only one later
     * value.
     */
    private var adsInitState by InitStateDelegate()

    //region Components

    private val componentProvider: Lazy<AdDependencies> = lazy {
        // This is built lazily by whichever call comes first: createAnalyticsController during
        // init, or a level-progress call from a caller. Kotlin's default lazy mode synchronizes
        // creation, so one AdDependencies is shared. The same settings instance backs both the
        // dependencies and the level attempt controller.
        val settings = SettingsPreferences(application)
        BatteryAnalyticsHub.let { analyticsTools ->
            AdDependencies(
                application = application,
                settings = settings,
                connectionManager = NetworkManager.getOrCreate(application),
                applicationTracker = AdApplicationTracker(
                    application = application,
                    sessionTracker = analyticsTools.sessionTracker
                ),
                activityTracker = analyticsTools.activityProvider,
                sessionTracker = analyticsTools.sessionTracker,
                analytics = AnalyticsManager.getInstance(),
                consentApi = ConsentManager.getInstance(),
                stability = StabilityComponents.getInstance(),
                calendar = BatteryEventSource(),
                configApi = ConfigRepository.getInstance(),
                abTestApi = AbTestManager.getInstance(),
                gameDataController = LevelProgressFacade(
                    levelAttemptController = SettingsLevelAttemptController(settings),
                    userActionController = UserActionCounter()
                ),
                identification = AdIdProvider.getInstance()
            )
        }
    }

    /**
     * Created only when initialization reports disabled ads or a failure, so the analytics
     * consumer is not fetched otherwise.
     */
    private val disabledReporter: Lazy<AdsAnalyticsReporter> = lazy {
        AdsAnalyticsReporter(AnalyticsManager.getInstance())
    }
    /**
     * A linked map keeps insertion order (rewarded, interstitial, banner), and values.toList in
     * createAnalyticsController preserves that order. The same provider instances are passed to
     * both the analytics controller and AdControllers.
     */
    private val adControllerInfoProviders = linkedMapOf<AdType, AdControllerInfoProvider>(
        AdType.REWARDED to AdControllerInfoProvider(),
        AdType.INTERSTITIAL to AdControllerInfoProvider(),
        AdType.BANNER to AdControllerInfoProvider()
    )

    /**
     * Written on the computation thread and read from caller threads. It is assigned before
     * analyticsInitState becomes INITIALIZED, so a reader that passes checkState finds it set.
     */
    @Volatile
    private lateinit var analyticsController: AdEventSource
    /**
     * Assigned on the io thread only when the config is enabled. It is read only after
     * checkState(adsInitState) returns true, and that state is written after this assignment.
     */
    private lateinit var adsManagerComponent: AdControllers
    /**
     * Set at the start of initAdsWork and passed on to AdControllers.
     */
    private lateinit var configManager: AdsConfigProvider

    //endregion

    init {
        // A failure in the device-specific fix is only logged, so construction and the init chain
        // still go ahead.
        try {
            applyHuaweiVerifierFix(application)
        } catch (t: Throwable) {
            EasyAdsLogger.exception("AdsManagerTools init error: ${t.message}", t)
        }

        // mergeWith makes the combined Completable finish only when both the analytics work and
        // consent's observeCommands complete. As a result, initAdsWork, which needs
        // analyticsController, never runs before it, and if the consent stream never completes,
        // initSubject never completes either. An error from either source, or one thrown inside
        // initAdsWork through doOnComplete, reaches onInitError. onErrorComplete then turns that
        // error into completion, so subscribe still runs.
        Completable.fromAction {
            // If this throws, analyticsInitState stays NOT_INITIALIZED, initAdsWork is skipped and
            // onInitError marks ads FAILED.
            initAnalyticsWork()
        }
            .subscribeOn(Schedulers.computation())
            .mergeWith(ConsentManager.getInstance().observeCommands())
            .observeOn(Schedulers.io())
            .doOnComplete { initAdsWork() }
            .doOnError { onInitError(it) }
            .onErrorComplete()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onInitComplete() }
    }

    /**
     * Every ads method follows this guard: it delegates to the controller only when adsInitState
     * is INITIALIZED, and otherwise does nothing or returns a neutral value.
     */
    override fun loadAd() {
        if (checkState(adsInitState)) {
            adsManagerComponent.getInterstitialController().loadAd()
        }
    }

    override fun isReady(placement: String): Boolean {
        return if (checkState(adsInitState)) {
            adsManagerComponent.getInterstitialController().isReady(placement)
        } else {
            false
        }
    }

    /**
     * Returns false without showing anything when ads are not initialized, are disabled or failed
     * to initialize.
     */
    override fun showInterstitial(placement: String): Boolean {
        return if (checkState(adsInitState)) {
            adsManagerComponent.getInterstitialController().showInterstitial(placement)
        } else {
            false
        }
    }

    override fun disableInterstitial() {
        if (checkState(adsInitState)) {
            adsManagerComponent.getInterstitialController().disableInterstitial()
        }
    }

    /**
     * Before init, or when ads are off, this is a one-item stream that emits 0 and completes. A
     * subscriber that obtained it early never sees later controller events.
     */
    override fun asInterstitialObservable(): Observable<Int> {
        return if (checkState(adsInitState)) {
            adsManagerComponent.getInterstitialController().asInterstitialObservable()
        } else {
            Observable.just(0)
        }
    }

    override fun isRewardedReady(placement: String): Boolean {
        return if (checkState(adsInitState)) {
            adsManagerComponent.getRewardedController().isRewardedReady(placement)
        } else {
            false
        }
    }

    override fun showRewarded(placement: String): Boolean {
        return if (checkState(adsInitState)) {
            adsManagerComponent.getRewardedController().showRewarded(placement)
        } else {
            false
        }
    }

    override fun enableRewarded() {
        if (checkState(adsInitState)) {
            adsManagerComponent.getRewardedController().enableRewarded()
        }
    }

    override fun disableRewarded() {
        if (checkState(adsInitState)) {
            adsManagerComponent.getRewardedController().disableRewarded()
        }
    }

    override fun asRewardedObservable(): Observable<Int> {
        return if (checkState(adsInitState)) {
            adsManagerComponent.getRewardedController().asRewardedObservable()
        } else {
            Observable.just(0)
        }
    }

    override fun showBanner(placement: String, position: BannerPosition, offset: Int) {
        if (checkState(adsInitState)) {
            adsManagerComponent.getBannerController().showBanner(placement, position, offset)
        }
    }

    override fun hideBanner() {
        if (checkState(adsInitState)) {
            adsManagerComponent.getBannerController().hideBanner()
        }
    }

    /**
     * Returns 0 px whenever ads are not INITIALIZED.
     */
    @Px
    override fun getBannerHeight(): Int {
        return if (checkState(adsInitState)) {
            adsManagerComponent.getBannerController().getBannerHeight()
        } else {
            0
        }
    }

    override fun enableBanner() {
        if (checkState(adsInitState)) {
            adsManagerComponent.getBannerController().enableBanner()
        }
    }

    override fun disableBanner() {
        if (checkState(adsInitState)) {
            adsManagerComponent.getBannerController().disableBanner()
        }
    }

    /**
     * Guarded by analyticsInitState rather than adsInitState, so screen tracking works even when
     * ads are disabled or failed, as long as analytics init succeeded.
     */
    override fun setScreen(screen: String?) {
        if (checkState(analyticsInitState)) {
            analyticsController.setScreen(screen)
        }
    }

    override fun enableInterstitial() {
        if (checkState(adsInitState)) {
            adsManagerComponent.getInterstitialController().enableInterstitial()
        }
    }

    /**
     * Not gated by any init state; the call goes straight to the mediation adapter with the
     * application.
     */
    override fun showMaxMediationDebugger() {
        AppLovinAdapter.showDebugger(application)
    }

    override fun getLastAnrTimeInterval(): Long = getSessionDuration()

    override fun getLastCrashTimeInterval(): Long = getTotalDuration()

    /**
     * Returns -1 while analytics is not INITIALIZED; otherwise it returns the controller's seconds
     * since resume.
     */
    override fun getSessionDuration(): Long {
        return if (checkState(analyticsInitState)) {
            analyticsController.secondsSinceResume
        } else {
            -1L
        }
    }

    /**
     * Returns the same -1 marker before analytics init; otherwise it returns seconds since start.
     */
    override fun getTotalDuration(): Long {
        return if (checkState(analyticsInitState)) {
            analyticsController.secondsSinceStart
        } else {
            -1L
        }
    }

    /**
     * Level-progress calls skip checkState and go through getComponent. They therefore work before
     * init finishes, and they force the lazy dependencies to be built if init has not done so yet.
     */
    override fun getLevelAttempt(): Int = getComponent().getGameDataController().levelAttempt

    override fun getUserActionCount(): Int = getComponent().getGameDataController().getUserActionCount()

    override fun onUserAction() {
        getComponent().getGameDataController().onUserAction()
    }

    override fun setLevelAttempt(value: Int) {
        getComponent().getGameDataController().levelAttempt = value
    }

    /**
     * Returns the subject itself. It completes once, on the main thread, whether ads came up, were
     * disabled or failed, so completion alone does not mean ads are usable.
     */
    override fun getInitCompletable(): Completable = initSubject

    /**
     * Not gated by any init state.
     */
    override fun clearCache() {
        CacheManager.clear(application)
    }

    //region Init

    /**
     * Initialization steps for analytics.
     */
    private fun initAnalyticsWork() {
        // The controller is assigned before the state, so a caller that sees INITIALIZED never
        // reads an unset field.
        createAnalyticsController()
        analyticsInitState = InitState.INITIALIZED
    }

    /**
     * Initialization steps for ads.
     */
    private fun initAdsWork() {
        // Runs on the io thread, after both analytics init and the consent commands have
        // completed.
        configManager = AdsConfigRepository(ConfigRepository.getInstance())
        val config = configManager.getConfig()
        // Example: if config.isEnabled is false, AdControllers is never built, ad_module_disabled
        // is reported and adsManagerComponent stays unset. Every ads call then logs "ads disabled"
        // and returns its default.
        adsInitState = if (config.isEnabled) {
            // This runs before the assignment, so if it throws, adsInitState is still
            // NOT_INITIALIZED and onInitError can set FAILED.
            createAdsManagerComponent(config)
            InitState.INITIALIZED
        } else {
            getDisabledReporter().reportAdsDisabled(); InitState.DISABLED
        }
    }

    /**
     * Consume all errors while initialization.
     */
    private fun onInitError(t: Throwable) {
        EasyAdsLogger.exception("AdsManager init error: ${t.message}", t)
        // Reports ad_module_init_failed and records the exception with Crashlytics. The error
        // itself is then swallowed by onErrorComplete.
        getDisabledReporter().reportInitFailed()
        FirebaseCrashlytics.getInstance().recordException(t)
        // Only the ads state is marked FAILED, so analytics calls still work if analytics init had
        // already succeeded. Because states are set once, this write is ignored if adsInitState
        // already holds a value.
        adsInitState = InitState.FAILED
    }

    /**
     * Initialization complete. Consumer thread is observeOn() thread
     */
    private fun onInitComplete() {
        // Runs after onErrorComplete, so it is reached on both success and failure.
        initSubject.onComplete()
    }

    //endregion

    //region Private
    private fun applyHuaweiVerifierFix(application: Application) {
        // Applies only when the manufacturer string matches while ignoring case and the API level
        // is below P.
        if (Build.MANUFACTURER.equals("huawei", true) && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            EasyAdsLogger.info("Apply Huawei Verifier fix")
            HuaweiVerifierFix.apply(application)
        }
    }

    /**
     * Only INITIALIZED passes. NOT_INITIALIZED logs an integration error, DISABLED and FAILED log
     * at info level, and any other value logs a warning. Every case that does not pass returns
     * false, so the caller falls back to its default.
     */
    private fun checkState(state: Int): Boolean {
        return when (state) {
            InitState.NOT_INITIALIZED -> {
                EasyAdsLogger.error("Ads API can't be touched before initialization process will complete!\nPlease, check your integration!")
                false
            }
            InitState.DISABLED -> {
                EasyAdsLogger.info("Ads API call skipped, ads disabled")
                false
            }
            InitState.INITIALIZED -> true
            InitState.FAILED -> {
                EasyAdsLogger.info("Ads API call skipped, init error")
                false
            }
            else -> {
                EasyAdsLogger.warning("Unknown state: $state")
                false
            }
        }
    }

    private fun getDisabledReporter(): AdsAnalyticsReporter = disabledReporter.value

    private fun getComponent(): AdDependencies = componentProvider.value

    /**
     * Needs analyticsController to be assigned already. The init order ensures this, because
     * initAdsWork runs only after initAnalyticsWork has completed.
     */
    private fun createAdsManagerComponent(config: AdsConfig) {
        adsManagerComponent = AdControllers(getComponent(), configManager, analyticsController, config, adControllerInfoProviders)
    }

    private fun createAnalyticsController() {
        // Most inputs come from the lazy AdDependencies, which this call builds on first use. The
        // analytics manager, visibility tracker and connectivity monitor are fetched separately
        // here rather than taken from those dependencies.
        analyticsController = AnalyticsControllerFactory
            .createAnalytics(
                context = getComponent().getApplication(),
                calendar = getComponent().getCalendar(),
                analytics = com.lorrafen.analytics.AnalyticsManager.get(application),

                activityTracker = getComponent().getActivityTracker(),
                sessionTracker = getComponent().getSessionTracker(),
                applicationTracker = BatteryAnalyticsHub.visibilityTracker,

                settings = getComponent().getSettings(),
                connectionManager = ConnectivityMonitor.get(application),
                consentApi = getComponent().getConsentApi(),
                stability = getComponent().getStability(),

                adControllerInfoProviders = adControllerInfoProviders.values.toList()
            )
    }

    //endregion

    companion object : SingletonHolder<AdsApi, Application>(::AdsManagerImpl) {

        /**
         * getInstance reads the holder's current value, while createInstance hands the Application
         * to getOrCreate, which is built on the private constructor reference.
         */
        @JvmStatic
        override fun getInstance(): AdsApi = getValue()

        @JvmStatic
        fun createInstance(arg: Application): AdsApi = getOrCreate(arg)
    }

}
