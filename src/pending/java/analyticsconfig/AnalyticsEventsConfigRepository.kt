/*
 * Loads analytics event config from a ConfigSource at construction, maps it with
 * CacheSizeEventMapper and keeps the newest value in configSubject, which both configStream and
 * config read.
 */
package analyticsconfig

import app.cachesize.CacheSizeEventMapper
import com.lorrafen.analytics.events.config.AnalyticsEventsConfigDeserializer
import config.ConfigSource
import java.util.concurrent.TimeUnit

internal class AnalyticsEventsConfigRepository(
    configApi: ConfigSource
) : AnalyticsEventsConfigProvider {

    private val configSubject: pm.a_2<AnalyticsEventsConfig> = pm.a_2.T0()
    private val configCache: CacheSizeEventMapper = CacheSizeEventMapper()

    init {
        val originalStream = configApi.getConfig(
            type = AnalyticsEventsConfig::class.java,
            configDeserializer = AnalyticsEventsConfigDeserializer()
        ).b0 {
            // The mapper turns each raw config into an AnalyticsEventsConfig; defaultConfig is
            // this same mapping applied to null.
            configCache.map(it)
        }.B0(om.a_2.c()) // Config initialization in background.
            .k0 {
                // Yields the config already held in configSubject, or defaultConfig when it holds
                // none, so a stored config wins over the default.
                configSubject.V0()
                    ?: AnalyticsEventsConfig.defaultConfig
            }.m0()
            .U0(2) // Shared by the two subscriptions below.

        originalStream.w0 {
            synchronized(configSubject) { configSubject.onNext(it) }
        }

        // Try to load config from source within 1 second,
        // if not possible, then use default config.
        val config = originalStream
            .H0(1L, TimeUnit.SECONDS)
            .l0(AnalyticsEventsConfig.defaultConfig)
            .e()
        // Both writes lock configSubject, so the timed result is stored only when no streamed
        // config arrived first, and it never replaces one.
        synchronized(configSubject) {
            if (configSubject.V0() == null) configSubject.onNext(config)
        }
    }

    override val configStream: nl.r_2<AnalyticsEventsConfig>
        get() = configSubject.w()

    override val config: AnalyticsEventsConfig
        get() = requireNotNull(configSubject.V0())
}
