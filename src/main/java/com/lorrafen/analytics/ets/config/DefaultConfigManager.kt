/*
 * Keeps the current EtsConfig in a BehaviorSubject fed from a config source. The constructor
 * blocks for up to one second waiting for the first config, so config is non-null once
 * construction returns. A first value that arrives later still reaches the subject through a
 * separate take(1) subscription. Both subscribers share one replayed upstream, which
 * autoConnect(2) starts only after the second one subscribes.
 */
package com.lorrafen.analytics.ets.config

import com.lorrafen.config.ConfigSource
import com.lorrafen.logging.TaggedLogger
import com.google.gson.JsonDeserializer
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

internal class DefaultConfigManager(
    configApi: ConfigSource,
    configDeserializer: JsonDeserializer<EtsConfig>,
    logger: TaggedLogger
) : ConfigManager {

    private val configSubject: BehaviorSubject<EtsConfig> = BehaviorSubject.create()

    override val config: EtsConfig
        get() = requireNotNull(configSubject.value)

    init {
        val configObservable = configApi.observeConfig(EtsConfig::class.java, configDeserializer)
            .subscribeOn(Schedulers.io())
            .onErrorReturnItem(configSubject.value ?: EtsConfig.Default)
            .doOnNext { newConfig -> logger.logInfo("Config received: $newConfig") }
            .replay()
            .autoConnect(2)

        // This is the first of the two subscribers autoConnect waits for; the blocking call below
        // is the second.
        configObservable
            .take(1)
            .doOnNext { configSubject.onNext(it) }
            .subscribe()

        // Waits up to a second for the first config, falling back to the default one
        configSubject.onNext(
            configObservable
                .timeout(1, TimeUnit.SECONDS)
                .onErrorReturnItem(EtsConfig.Default)
                .blockingFirst()
        )
    }

    override fun observeConfig(): Observable<EtsConfig> {
        // BehaviorSubject gives new subscribers the latest config first, and equal repeats are
        // dropped.
        return configSubject.distinctUntilChanged()
    }

    override fun observeEnabled(): Observable<Boolean> {
        return observeConfig()
            .map(EtsConfig::isEnabled)
            .distinctUntilChanged()
    }
}
