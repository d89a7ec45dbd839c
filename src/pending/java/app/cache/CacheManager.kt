/*
 * Sets up cache-size analytics for one Context. Construction wraps loadConfig in a Completable,
 * and loadConfig creates the config provider and builds a CacheSizeTracker from its current
 * config. applyConfig then subscribes to the config stream, testing each config against the
 * initial one with isSameConfig and handing configs on to updateCacheSize, which pushes their
 * cache-size settings into the tracker. A companion singleton holder creates the single instance
 * from a Context.
 */
package app.cache

import android.content.Context
import app.analytics2.AnalyticsManager
import app.cache2.AnalyticsCacheSizeLogger
import app.cache2.AppDirectoriesProviderImpl
import app.cache2.CacheConfigurable
import app.cache2.CacheSizeTracker
import battery.BatteryAnalyticsHub
import config.ConfigRepository
import config.ConfigSource
import analyticsconfig.AnalyticsEventsConfig
import analyticsconfig.AnalyticsEventsConfigProvider
import analyticsconfig.AnalyticsEventsConfigRepository
import nl.Completable
import om.Schedulers
import session.SessionTracker
import utils.SingletonHolder

class CacheManager(private val context: Context) {

    /**
     * Both lateinit fields are assigned only by loadConfig and applyConfig, so reading them before
     * that work has run throws UninitializedPropertyAccessException.
     */
    private lateinit var cacheSizeTracker: CacheConfigurable
    private lateinit var configManager: AnalyticsEventsConfigProvider

    private val appSettings: SessionTracker = BatteryAnalyticsHub.instance.sessionTracker
    private val deviceInfo: AnalyticsManager = AnalyticsManager.getInstance()
    private val settingsStore: ConfigSource = ConfigRepository.factory.getInstance()

    init {
        Completable.r {
            loadConfig()
        }
            .B(Schedulers.c())
            .x()
    }

    private fun loadConfig() {
        // configManager must be set before applyConfig, which reads it again for the config
        // stream.
        configManager = AnalyticsEventsConfigRepository(settingsStore)
        applyConfig(configManager.getConfig())
    }

    private fun applyConfig(initialConfig: AnalyticsEventsConfig) {
        // The tracker is assigned before the stream subscription, so updateCacheSize never sees it
        // unset.
        cacheSizeTracker = CacheSizeTracker(
            initialConfig.getCacheSizeEventConfig(),
            appSettings,
            AnalyticsCacheSizeLogger(deviceInfo),
            AppDirectoriesProviderImpl(context),
        )

        configManager.getConfigStream()
            .t0 { config -> isSameConfig(initialConfig, config) }
            .w0 { newConfig -> updateCacheSize(newConfig) }
    }

    /**
     * Uses the config's equals, so it compares by structure only if AnalyticsEventsConfig
     * overrides equals.
     */
    private fun isSameConfig(initialConfig: AnalyticsEventsConfig, config: AnalyticsEventsConfig) = config == initialConfig

    private fun updateCacheSize(config: AnalyticsEventsConfig) {
        cacheSizeTracker.setConfig(config.getCacheSizeEventConfig())
    }

    companion object : SingletonHolder<CacheManager, Context>(::CacheManager) {
        /**
         * Delegates to SingletonHolder.getOrCreate, which was given the CacheManager constructor.
         */
        fun getInstance(arg: Context): CacheManager = super.getOrCreate(arg)
    }
}
