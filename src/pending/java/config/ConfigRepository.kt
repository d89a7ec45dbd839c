/*
 * Keeps a single ConfigRepository that serves parsed configs from ConfigStore and decides when
 * ConfigManager fetches a new one. The constructor builds ConfigManager. observeSettings then
 * routes the stored config stream through handleSettingsError, which saves the bundled default
 * read by DefaultConfigReader. bindEvents turns identification, connectivity and session state
 * into requestConfig calls, which run several guards before fetching. A successful fetch sets
 * isConfigUpdated, emits on updates and then starts the LanviTec fetch.
 */
package config

import adconfig.AdConfigAnalyticsTracker
import advertising.AdIdProvider
import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import app.analytics.device.ConnectionTypeTracker
import app.config.ConfigManager
import app.config2.ConfigModule
import app.config3.ConfigStore
import com.lorrafen.extensions.isNotNullOrEmpty
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import common.CommonInfoImpl
import hub.BatteryAnalyticsHub
import network.NetworkManager
import network.ParamsProvider
import nl.c0_2
import nl.r_2
import nm.d
import nm.i
import nm.l
import pm.d_2
import ql.b_2
import session.Session
import util.SingletonHolder
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * Repository to get remote and local configurations from the app
 */
internal class ConfigRepository private constructor(context: Context) : ConfigSource, ConfigSetup {

    companion object : SingletonHolder<ConfigSource, Context>(::ConfigRepository) {
        @JvmStatic
        fun get(): ConfigSource = super.getInstance()

        fun get(arg: Context): ConfigSource = super.getInstance(arg)
    }

    private val settings = ConfigStore(context)
    private val session = BatteryAnalyticsHub.getInstance()
    private val network = AdIdProvider.getInstance()
    private val connectivity = NetworkManager.getInstance(context)
    private val defaultConfig = DefaultConfigReader(context)

    private val configLoader: ConfigManager

    /**
     * Handles of in-flight fetches; requestConfig and requestLanviTecConfig check them to skip
     * duplicate requests, and cancelRequests disposes and clears them.
     */
    private var configRequest: b_2? = null
    private var lanviTecRequest: b_2? = null

    private val updateSubject = d_2.T0<Unit>()
    override val updates: r_2<Unit> = updateSubject

    /**
     * Passed to every fetch; it stays null until setProvider is called, so fetches made before
     * that receive null.
     */
    private var provider: ParamsProvider? = null

    /**
     * Set only by onIdentified; requestConfig ignores every call until it is true.
     */
    private var identified: Boolean = false
    var isConfigUpdated: Boolean = false
        private set

    init {
        val commonInfo = CommonInfoImpl(
            setOf(
                ConnectionTypeTracker(connectivity)
            )
        )
        val analyticsTracker = AdConfigAnalyticsTracker(
            commonInfo
        )

        configLoader = ConfigManager(
            context,
            connectivity,
            session.getSessionTracker(),
            settings,
            analyticsTracker,
            network
        )

        // Both calls run after configLoader is assigned because their callbacks, such as
        // requestConfig, use it.
        observeSettings()
        bindEvents()
    }

    @SuppressLint("CheckResult")
    private fun observeSettings() {
        settings.asConfigObservable()
            .E0(1)
            .G { it.isNotEmpty() }
            .r0()
            .C { handleSettingsError(it) }
            .l(
                onError = { ConfigModule.error("Error DefaultConfig is invalid or missing: ${it.message}") }
            )
    }

    /**
     * Ignores the error, reads the bundled default config and writes it into settings.
     */
    private fun handleSettingsError(error: Throwable): c0_2<String> {
        return defaultConfig.loadDefaultConfig()
            .n { config ->
                settings.saveConfig(config)
                ConfigModule.verbose("Default config ensured")
            }
    }

    /**
     * Shares the instance lock with requestConfig, so a cancellation cannot interleave with the
     * check-and-assign of configRequest.
     */
    @Synchronized
    private fun cancelRequests(): Unit {
        configRequest?.dispose()
        configRequest = null
        lanviTecRequest?.dispose()
        lanviTecRequest = null
    }

    @Synchronized
    private fun requestConfig(force: Boolean) {
        ConfigModule.verbose("Request config update. force: $force")
        // Guards run in order: active session, identification finished, no fetch in flight, then,
        // unless forced, once per session and at most every 10 seconds.
        if (!session.getSessionTracker().isSessionActive()) {
            ConfigModule.debug("Session is not active. Ignore")
            return
        }
        if (!identified) {
            ConfigModule.debug("Identification is not finished. Ignore")
            return
        }
        // When configRequest is null the comparison is false and the guard passes; an earlier
        // handle blocks only while its f() returns false.
        if (configRequest?.f() == false) {
            ConfigModule.debug("Config already loading. Ignore")
            return
        }

        if (!force) {
            if (isConfigUpdated) {
                ConfigModule.debug("Config already was updated on this session. Ignore")
                return
            }

            // Example: last fetch at 50000 ms and now at 57000 ms gives 7000, below 10000, so the
            // request is dropped; at 61000 it proceeds.
            val timeFromLastFetch = SystemClock.elapsedRealtime() - configLoader.lastFetchTime
            if (timeFromLastFetch < 10000L) {
                ConfigModule.debug(
                    "Config request was send less than " +
                            "${TimeUnit.MILLISECONDS.toSeconds(10000L)}" +
                            "s ago. Ignore"
                )
                return
            }
        }

        ConfigModule.info("Requesting config")
        // isConfigUpdated is set and the LanviTec fetch started only on completion, so a failed
        // fetch can be retried later in the same session.
        configRequest = configLoader.fetchConfig(provider)
            .d(
                onError = {
                    ConfigModule.error("Config update failed ", it)
                },
                onComplete = {
                    isConfigUpdated = true
                    updateSubject.onNext(Unit)
                    requestLanviTecConfig()
                }
            )
    }

    /**
     * Unlike requestConfig it checks only the session and an in-flight LanviTec request, with no
     * identification, per-session or time guard.
     */
    private fun requestLanviTecConfig() {
        ConfigModule.verbose("Request LanviTec config update")
        if (!session.getSessionTracker().isSessionActive()) {
            ConfigModule.debug("Session is not active. Ignore")
            return
        }
        if (lanviTecRequest?.f() == false) {
            ConfigModule.debug("LanviTec config already loading. Ignore")
            return
        }

        ConfigModule.info("Requesting LanviTec config")
        lanviTecRequest = configLoader.fetchLanviTecConfig(provider)
            .i(onError = { ConfigModule.error("LanviTecConfig: update failed", it) })
    }

    private fun bindEvents() {
        network.identificationCompletable().y { onIdentified() }
        session.getSessionTracker().sessionObservable()
            .J { getSessionEvents(it) }
            .w0 { onSessionChanged(it) }
        connectivity.connectionObservable()
            .s0(1)
            .G { isConnected -> isConnected }
            .w0 { onConnected() }
    }

    private fun onConnected() {
        ConfigModule.verbose("Connection established")
        requestConfig(false)
    }

    private fun onIdentified() {
        ConfigModule.debug("Identification finished")
        identified = true
        requestConfig(false)
    }

    private fun getSessionEvents(session: Session) = session.stateObservable()

    private fun onSessionChanged(sessionEvent: Int?) {
        // Value 101 clears isConfigUpdated before requesting, which reopens the once-per-session
        // guard; 104 disposes in-flight fetches; other values, including null, do nothing.
        when (sessionEvent) {
            101 -> {
                ConfigModule.verbose("New session started")
                isConfigUpdated = false
                requestConfig(false)
            }
            104 -> cancelRequests()
        }
    }

    override fun setProvider(provider: ParamsProvider) {
        this.provider = provider
    }

    /**
     * Each emission first cancels in-flight fetches, then, after the 500 ms step, makes a forced
     * request that bypasses the per-session and 10-second limits.
     */
    override fun subscribeAbApply(abApplyObservable: r_2<Unit>) {
        abApplyObservable
            .C { //To cancel running request if AB tests new set is applied
                ConfigModule.verbose("A/B apply detected: cancelling ongoing request if it's running")
                cancelRequests()
            }
            .p(
                500,
                TimeUnit.MILLISECONDS
            )
            .w0 {
                requestConfig(true)
            }
    }

    /**
     * Builds a Gson with the caller's deserializer registered for type once per call and reuses it
     * for every stored config string that passes the non-null, non-empty predicate.
     */
    override fun <T> getConfig(type: Type, jsonDeserializer: JsonDeserializer<T>): r_2<T> {
        val gson = GsonBuilder()
            .registerTypeAdapter(type, jsonDeserializer)
            .create()

        return settings.asConfigObservable()
            .G { it.isNotNullOrEmpty() }
            .b0 { checkNotNull(gson).fromJson<T>(it, type) }
            .C { ConfigModule.verbose("Sending config to: $type\n$it") }
            .B { ConfigModule.error("Error on config parsing", it) }
    }

    /**
     * Same as getConfig but reads the LanviTec string from settings, with a non-empty predicate
     * only.
     */
    override fun <T> getLanviTecConfig(type: Type, jsonDeserializer: JsonDeserializer<T>): r_2<T> {
        val gson = GsonBuilder()
            .registerTypeAdapter(type, jsonDeserializer)
            .create()

        return settings.asLanviTecConfigObservable()
            .G { it.isNotEmpty() }
            .b0 { checkNotNull(gson).fromJson<T>(it, type) }
            .C { ConfigModule.verbose("Sending LanviTecConfig to: $type\n$it") }
            .B { ConfigModule.error("Error on LanviTecConfig parsing", it) }
    }
}
