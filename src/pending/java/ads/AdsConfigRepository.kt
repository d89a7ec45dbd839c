/*
 * Turns ads config DTOs from a ConfigSource into AdsConfig values, keeps the latest in a
 * BehaviorSubject and forwards each distinct one to the banner, interstitial and rewarded
 * listeners. The constructor blocks until a first value is available, so getConfig can read the
 * subject afterwards.
 */
package ads

import banner.BannerAdsListener
import com.lorrafen.ads.config.AdsConfigDeserializer
import com.lorrafen.config.ConfigSource
import ads.core.EasyAdsLogger as AdsLogger
import ads.config.AdsConfigDto
import interstitial.ViewAdsListener
import app.ads.config.AdConfigMapper
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import emptyset.EmptySetProvider
import rewarded.RewardedAdsListener
import java.util.concurrent.TimeUnit

internal class AdsConfigRepository(
    configApi: ConfigSource
) : AdsConfigProvider {

    private val configSubject: BehaviorSubject<AdsConfig> = BehaviorSubject.create<AdsConfig>()
    private val defaultConfig = AdConfigMapper()
    private val configListeners: Set<AdsConfigListener> = setOf(
        BannerAdsListener(),
        ViewAdsListener(),
        RewardedAdsListener()
    )
    private val tags: Set<Any> = EmptySetProvider.getEmptySet()

    init {
        // Subscribed before any value exists, so listeners also receive the initial config.
        observeConfig()
            .subscribe(::notifyListeners)

        // refCount(2) connects to the source only when the second subscriber, the timeout chain
        // below, subscribes, so both see the first emission; onErrorReturn emits its fallback and
        // then completes the stream.
        val configUpdates = configApi
            .observeConfig(AdsConfigDto::class.java, AdsConfigDeserializer())
            .map(::passThrough)
            .map(defaultConfig::toConfig)
            .subscribeOn(Schedulers.io())
            .onErrorReturn(::onConfigError)

            .publish()
            .refCount(2)

        // Every update is published, including the first and ones with the ads module disabled.
        configUpdates.subscribe { synchronized(configSubject) { configSubject.onNext(it) } }

        val timeout: Long = 1
        // The constructor waits up to one second for the first config; on timeout or error the
        // default config is published instead unless a config arrived meanwhile, so a value
        // always exists afterwards.
        val initialConfig = configUpdates.timeout(timeout, TimeUnit.SECONDS)
            .doOnError(::logInitialError)
            .onErrorReturnItem(AdsConfig.createDefault())
            .blockingFirst()
        // Shares the lock with the update subscriber, so a config that arrived first is not
        // overwritten.
        synchronized(configSubject) {
            if (configSubject.value == null) configSubject.onNext(initialConfig)
        }
    }

    private fun notifyListeners(config: AdsConfig) {
        configListeners.forEach { it.onConfigChanged(config) }
    }

    private fun passThrough(it: AdsConfigDto) = it

    /**
     * Falls back to the last published config, or to the default when none exists yet.
     */
    private fun onConfigError(it: Throwable): AdsConfig {
        AdsLogger.error("Error on config parsing: ${it.message}")
        return configSubject.value ?: AdsConfig.createDefault()
    }

    private fun logInitialError(e: Throwable) {
        AdsLogger.warn("Error on initial config retrieval: ${e.message}")
    }

    override fun observeConfig(): Observable<AdsConfig> {
        return configSubject
            .distinctUntilChanged()
    }

    override fun getConfig(): AdsConfig {
        // Throws IllegalArgumentException only if the subject is empty, which the constructor
        // rules out.
        return requireNotNull(configSubject.value)
    }
}
