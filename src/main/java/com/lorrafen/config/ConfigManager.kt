/*
 * Keeps remote config in storage, fetches updates from the backend and hands parsed config to
 * subscribers. At construction it seeds storage with the bundled default config when nothing is
 * stored, and it starts watching sessions and app visibility. Every resumed session state, and
 * every return of connectivity while the app is in the foreground with an active session, goes
 * through requestConfig, which is throttled and allowed one success per session. A successful
 * fetch marks the session updated, signals configUpdates, and then starts the adid and LanviTec
 * requests. Going to the background clears the shared CompositeDisposable, which cancels
 * connectivity monitoring and the config and LanviTec requests held there.
 */
package com.lorrafen.config

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.analytics.eventproviders.CompositeEventProvider
import com.lorrafen.clock.RequiredLazy
import com.lorrafen.config.analytics.ConfigAnalytics
import com.lorrafen.config.module.ConfigLog
import com.lorrafen.config.network.ConfigLoader
import com.lorrafen.config.storage.ConfigStorage
import com.lorrafen.extensions.isNotNullOrEmpty
import com.lorrafen.identification.IdentificationProvider
import com.lorrafen.lifecycle.session.SessionView
import com.lorrafen.lifecycle.session.STATE_RESUMED
import com.lorrafen.lifecycle.state.ApplicationState
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.net.ParamsProvider
import com.lorrafen.r.t.metadata.ConnectionEventProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * Manager to interact with remote configs.
 *
 * To construct use [ConfigManager.getInstanceWithContext] with provided Context.
 */
class ConfigManager private constructor(context: Context) : ConfigSource {

    companion object : RequiredLazy<ConfigManager, Context>(::ConfigManager) {
        fun getInstanceWithContext(context: Context): ConfigManager = get(context)
    }

    private val configStorage: ConfigStorage = ConfigStorage(context)

    private val appState = ActivityTracker.getInstance()
    private val identifiers = IdentificationProvider.getInstance()

    private val connectivity = ConnectivityMonitor.get(context)

    private val defaultConfig = DefaultConfigLoader(context)

    /**
     * Emits Unit after every successful config update. It is exposed only as Observable<Unit>, so callers
     * cannot push events into it.
     */
    private val configUpdatedSubject = PublishSubject.create<Unit>()
    private val configUpdates: Observable<Unit> = configUpdatedSubject

    private val disposables = CompositeDisposable()

    /**
     * The same set is given to the ConfigLoader below and passed again on every config request, so
     * providers added later through addServerParamsProvider are part of the next request's
     * argument.
     */
    private val serverParamsProviders: MutableSet<ParamsProvider> = mutableSetOf()

    private val requestManager = ConfigLoader(
        context,
        connectivity,
        configStorage,
        ConfigAnalytics(
            CompositeEventProvider(
                setOf(
                    ConnectionEventProvider(connectivity)
                )
            )
        ),
        serverParamsProviders
    )

    /**
     * Kept so that a new config request can dispose the previous pending one first.
     */
    private var configRequest: Disposable? = null
    /**
     * Used only to tell whether a LanviTec request subscription exists and has not yet been
     * disposed.
     */
    private var lanviTecRequest: Disposable? = null

    /**
     * Reset on every resumed state and set after a successful fetch; it is the first gate checked
     * in requestConfig.
     */
    private var updatedOnSession = false
    /**
     * Never reset, so after one successful adid upload every later config update skips it for the
     * life of this instance.
     */
    private var adidSent = false

    init {
        subscribeDefaultConfig()
        subscribeSessionEvents()
    }

    private fun subscribeConnectivity() {
        // Called on every FOREGROUND and cleared on BACKGROUND, so one subscription is live as
        // long as the two alternate. Only changes to connected pass, and isEnabled then lets them
        // through only while a session is active.
        connectivity.observeNetworkAvailability()
            .doOnNext { ConfigLog.instance.logFine("Connectivity state changed to ${if (it) "CONNECTED" else "DISCONNECTED"}") }
            .filter { it }
            .filter { isEnabled(it) }
            .doOnNext { requestConfig() }
            .doOnError { ConfigLog.instance.logSevereWithThrowable("Error on connectivity monitoring", it) }
            .subscribe()
            .let { disposables.add(it) }
    }

    @SuppressLint("CheckResult")
    private fun subscribeDefaultConfig() {
        // Only the first stored value is taken. An empty string is filtered out, so singleOrError
        // fails with NoSuchElementException and the fallback loads the asset default and saves it.
        // Any other storage error also falls back to the default. This subscription is not kept in
        // disposables, so clearing on background does not cancel it.
        configStorage.observeConfig()
            .take(1L)
            .filter(String::isNotEmpty)
            .singleOrError()
            .onErrorResumeNext { throwable: Throwable ->
                defaultConfig.observeDefaultConfig()
                    .doOnSuccess(::ensureDefaultConfig)
            }
            .subscribe(
                ::onDefaultConfigReceived,
                ::logDefaultConfigError
            )
    }

    private fun subscribeSessionEvents() {
        // Merges the state streams of every session, and only STATE_RESUMED passes. So every
        // resume, not just the first one of a session, resets updatedOnSession and requests
        // config. Neither this subscription nor the visibility one below is added to disposables,
        // so both outlive background clears.
        appState.sessionTracker.sessionChanges
            .flatMap { session: SessionView -> session.stateChanges }
            .filter(::isForegroundState)
            .doOnNext { i: Int -> onNewSession(i) }
            .doOnError { ConfigLog.instance.logSevereWithThrowable("Error on session monitoring", it) }
            .subscribe()

        // FOREGROUND starts connectivity monitoring and BACKGROUND handles disposables. Any
        // other value, including null, is ignored.
        appState.visibilityTracker.asObservable(true)
            .doOnNext { i: Int? -> onAppStateChanged(i) }
            .subscribe()
    }

    private fun onDefaultConfigReceived(s: String) {
        // Nothing to do
    }

    private fun logDefaultConfigError(throwable: Throwable) {
        ConfigLog.instance.logSevere("Error DefaultConfig is invalid or missing: ${throwable.message}")
    }

    /**
     * Runs only on the fallback path, so the asset default becomes the stored config that
     * observeConfig subscribers then read.
     */
    private fun ensureDefaultConfig(s: String) {
        configStorage.saveConfig(s)
        ConfigLog.instance.logFine("Default config ensured")
    }

    private fun isForegroundState(it: Int): Boolean {
        return it == STATE_RESUMED
    }

    /**
     * Resetting the flag before the request is what lets requestConfig pass its session gate.
     */
    private fun onNewSession(integer: Int) {
        ConfigLog.instance.logFine("New session")
        updatedOnSession = false
        requestConfig()
    }

    private fun onAppStateChanged(state: Int?) {
        when (state) {
            ApplicationState.FOREGROUND -> {
                ConfigLog.instance.logFine("App in foreground")
                subscribeConnectivity()
            }
            ApplicationState.BACKGROUND -> {
                ConfigLog.instance.logFine("App in background")
                // clear disposes every held subscription but still accepts new ones, so the next
                // FOREGROUND can subscribe to connectivity again.
                disposables.clear()
            }
        }
    }

    /**
     * Saves the given default config.
     *
     * @param config the default config as Json string
     */
    fun setDefaultConfig(config: String): Unit {
        // Writes through the same storage that subscribeDefaultConfig and observeConfig read.
        configStorage.saveConfig(config)
    }

    override fun getConfigUpdates(): Observable<Unit> {
        return configUpdates
    }

    /**
     * Convert received json config into object of given type [T].
     */
    override fun <T> observeLanviTecConfig(type: Type, jsonDeserializer: JsonDeserializer<T>): Observable<T> {
        // A new Gson is built on each call, so each caller's deserializer applies only to its own
        // stream.
        val gson = GsonBuilder()
            .registerTypeAdapter(type, jsonDeserializer)
            .create()

        // Empty strings are skipped. A parse failure is logged and still ends the returned stream
        // with an error.
        return configStorage.observeLanviTecConfig()
            .filter(::isLanviTecConfigNotEmpty)
            .map { parseLanviTecConfig<T>(gson, type, it) }
            .doOnNext { logLanviTecConfigSent(type, it) }
            .doOnError(::logLanviTecParseError)
    }

    /**
     * Convert received json config into object of given type [T].
     */
    override fun <T> observeConfig(type: Type, jsonDeserializer: JsonDeserializer<T>): Observable<T> {
        val gson = GsonBuilder()
            .registerTypeAdapter(type, jsonDeserializer)
            .create()

        // Works like observeLanviTecConfig, but reads the main config stream and also drops null
        // values.
        return configStorage.observeConfig()
            .filter(String::isNotNullOrEmpty)
            .map { parseConfig<T>(gson, type, it) }
            .doOnNext { logConfigSent(type, it) }
            .doOnError(::logConfigParseError)
    }

    override fun isUpdatedOnSession(): Boolean {
        return updatedOnSession
    }

    /**
     * Adds ParamsProvider whose params are passed to config requests
     *
     * @param provider add new provider
     */
    fun addServerParamsProvider(provider: ParamsProvider) {
        serverParamsProviders.add(provider)
    }

    private fun requestConfig() {
        // There are two gates: one success per session and one request per 10 s. For example, with
        // the last request at 5,000 ms of elapsed realtime, a call at 12,000 ms sees 7,000 <
        // 10,000 and is ignored, while a call at 15,000 ms proceeds.
        if (isUpdatedOnSession()) {
            ConfigLog.instance.logConfig("Config already was updated on this session. Ignore")
            return
        }
        // Config is requested at most once per 10 seconds
        if (SystemClock.elapsedRealtime() - requestManager.lastRequestTimestamp < 10000L) {
            // 10000 ms converts to 10 s for the log text.
            val seconds = TimeUnit.MILLISECONDS.toSeconds(10000L)
            ConfigLog.instance.logConfig("Config request was send less than ${seconds}s ago. Ignore")
            return
        }

        // Disposing the previous pending request first means only the newest one waits for IDs.
        configRequest?.dispose()
        // Waits until at least one required ID is ready and then runs the fetch. The subscription
        // is added to disposables, so going to the background cancels it.
        configRequest = identifiers.completeWhenIdsReady()
            .doOnComplete {
                ConfigLog.instance.logConfig("Identification. One of required IDs received")
            }
            .andThen(createConfigRequest())
            .subscribe()
            .apply {
                disposables.add(this)
            }
    }

    private fun createConfigRequest(): Completable {
        return requestManager.requestConfig(serverParamsProviders)
            .doOnComplete { onConfigUpdated() }
            .doOnError(::logConfigUpdateError)
    }

    /**
     * The flag is set and configUpdates is signalled before the follow-up requests start, so a
     * subscriber reacting to the signal already sees isUpdatedOnSession as true.
     */
    private fun onConfigUpdated() {
        updatedOnSession = true
        configUpdatedSubject.onNext(Unit)
        sendAdidRequest()
        sendLanviTecConfigRequest()
    }

    private fun logConfigUpdateError(throwable: Throwable) =
        ConfigLog.instance.logSevereWithThrowable("Config update failed ", throwable)

    /**
     * Sends adid request once all ids are ready.
     */
    private fun sendAdidRequest() {
        if (adidSent) {
            ConfigLog.instance.logConfig("Adid already was sent. Ignore")
            return
        }

        // Waits for all IDs, not just one. Errors are swallowed, so adidSent stays false and the
        // next successful config update tries again. This subscription is not in disposables, so
        // going to the background does not cancel it.
        identifiers.completeWhenAllReady()
            .andThen(requestManager.requestAdid())
            .doOnComplete { adidSent = true }
            .onErrorComplete()
            .subscribe()
    }

    /**
     * Sends LanviTec config request unless one is already running.
     */
    private fun sendLanviTecConfigRequest() {
        // A null reference does not equal false, so the first call always proceeds. After that, a
        // new request starts only once the previous subscription reports itself disposed.
        if (lanviTecRequest?.isDisposed == false) return

        lanviTecRequest = requestManager.requestLanviTecConfig()
            .doOnError(::logLanviTecUpdateError)
            .subscribe()
            .apply {
                disposables.add(this)
            }
    }

    private fun logLanviTecUpdateError(throwable: Throwable) =
        ConfigLog.instance.logSevereWithThrowable("LanviTecConfig: update failed", throwable)

    private fun logLanviTecParseError(throwable: Throwable) =
        ConfigLog.instance.logSevereWithThrowable("Error on LanviTecConfig parsing", throwable)

    private fun <T> parseLanviTecConfig(gson: Gson?, type: Type, config: String): T {
        return checkNotNull(gson).fromJson(config, type)
    }

    private fun logLanviTecConfigSent(type: Type, it: Any?) {
        ConfigLog.instance.logFine("Sending LanviTecConfig to: $type\n$it")
    }

    private fun isLanviTecConfigNotEmpty(config: String): Boolean {
        return config.length > 0
    }

    private fun logConfigParseError(throwable: Throwable) {
        ConfigLog.instance.logSevereWithThrowable("Error on config parsing", throwable)
    }

    private fun <T> parseConfig(gson: Gson?, type: Type, config: String): T {
        return checkNotNull(gson).fromJson(config, type)
    }

    private fun logConfigSent(type: Type, it: Any?) {
        ConfigLog.instance.logFine("Sending config to: $type\n$it")
    }

    /**
     * The connectivity value passed in is not used; the result depends only on whether the session
     * tracker reports an active session.
     */
    private fun isEnabled(isConnected: Boolean): Boolean {
        return appState.sessionTracker.isActive
    }

}
