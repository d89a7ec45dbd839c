package ads

import banner.BannerAdsListener
import com.lorrafen.ads.config.AdsConfigDeserializer
import config.ConfigSource
import core.AdsLogger
import ads.config.AdsConfigDto
import interstitial.ViewAdsListener
import app.ads.config.AdConfigMapper
import nl.r_2
import emptyset.EmptySetProvider
import rewarded.RewardedAdsListener
import java.util.concurrent.TimeUnit

internal class AdsConfigRepository(
    configApi: ConfigSource
) : AdsConfigProvider {

    private val configSubject: pm.a_2<AdsConfig> = pm.a_2.T0<AdsConfig>()
    private val defaultConfig = AdConfigMapper()
    private val configListeners: Set<AdsConfigListener> = setOf(
        BannerAdsListener(),
        ViewAdsListener(),
        RewardedAdsListener()
    )
    private val tags: Set<Any> = EmptySetProvider.provide()

    init {
        // Subscribed before the first value is published, so listeners also receive the initial
        // config.
        observeConfig()
            .w0(::notifyListeners)

        val configUpdates = configApi
            .getConfig(AdsConfig::class.java, AdsConfigDeserializer())
            .b0(::passThrough)
            .b0(defaultConfig::toConfig)
            .B0(om.a_2.c())
            .k0(::onConfigError)

            .m0()
            .U0(2)

        // Later updates are published only while the config has the ads module enabled.
        configUpdates.G0(tl.k_2<AdsConfig> { isConfigEnabled(it) })
            .s0(1)
            .w0 { configSubject.onNext(it) }

        val timeout: Long = 1
        // The constructor waits up to one second for the first config; on timeout or error the
        // default config is published instead, so a value always exists afterwards.
        configSubject.onNext(
            configUpdates.H0(timeout, TimeUnit.SECONDS)
                .B(::logInitialError)
                .l0(AdsConfig.createDefault())
                .e()
        )
    }

    private fun notifyListeners(config: AdsConfig) {
        configListeners.forEach { it.onConfigChanged(config) }
    }

    private fun passThrough(it: AdsConfigDto) = it

    /**
     * A parsing error keeps the last published config, or the default if nothing has been
     * published yet.
     */
    private fun onConfigError(it: Throwable): AdsConfig {
        AdsLogger.error("Error on config parsing: ${it.message}")
        return configSubject.V0() ?: AdsConfig.createDefault()
    }

    private fun isConfigEnabled(it: AdsConfig) = it.isEnabled

    private fun logInitialError(e: Throwable) {
        AdsLogger.warn("Error on initial config retrieval: ${e.message}")
    }

    override fun observeConfig(): r_2<AdsConfig> {
        return configSubject
            .w()
    }

    override fun getConfig(): AdsConfig {
        // Throws if nothing has been published; the constructor always publishes a value before
        // returning.
        return requireNotNull(configSubject.V0())
    }
}
