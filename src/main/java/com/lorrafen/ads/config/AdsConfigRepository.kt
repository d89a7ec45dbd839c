/*
 * Reads the ads section of remote config and maps it to an ads config. The latest value is kept in
 * a replaying subject, which both the current-value getter and the change stream read.
 * Construction waits up to one second for a first value, so the getter has a value once the object
 * exists. Each distinct config is also passed to the per-format loggers.
 */
package com.lorrafen.ads.config

import com.lorrafen.ads.config.defaults.DefaultNetworkSets
import com.lorrafen.ads.config.mapping.AdConfigFactory
import com.lorrafen.ads.controller.interstitial.config.InterstitialConfigLogger
import com.lorrafen.ads.controller.openad.config.OpenAdConfigDebugger
import com.lorrafen.ads.controller.rewarded.config.RewardedConfigPrinter
import com.lorrafen.ads.banner.config.BannerConfigLogger
import com.lorrafen.ads.core.loadcycle.config.NativeConfigLogger
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.logging.AdsLogger as AdsLog
import com.lorrafen.config.ConfigSource
import com.google.gson.Gson
import com.google.gson.JsonDeserializer
import gson.extensions.getObjectOrNull
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * Control ad config data.
 */
internal class AdsConfigRepository(configApi: ConfigSource) : AdsConfigProvider {

    /**
     * Keep current config value.
     */
    private val configSubject = BehaviorSubject.create<AdsConfig>()

    /**
     * Maps parsed config to [AdsConfig].
     */
    private val mapper = AdConfigFactory()

    /**
     * Notified about every config update.
     */
    private val configObservers = setOf(
        BannerConfigLogger(),
        InterstitialConfigLogger(),
        RewardedConfigPrinter(),
        NativeConfigLogger(),
        OpenAdConfigDebugger()
    )

    private val configInterceptors = DefaultNetworkSets.emptyNetworks()

    init {
        // This subscribes before any value exists, so the observers also see the initial config.
        configStream.subscribe { config ->
            configObservers.forEach { observer -> observer.apply(config) }
        }

        // publish with refCount(2) connects only when the second subscriber, the timed initial
        // read below, attaches, so both share one upstream subscription.
        val stream = configApi
            .observeConfig(AdsConfigDto::class.java, JsonDeserializer { json, _, _ ->
                Gson().fromJson(json.asJsonObject.getObjectOrNull("ads"), AdsConfigDto::class.java) ?: AdsConfigDto()
            })
            .map(mapper::createConfig)
            .subscribeOn(Schedulers.io())
            .onErrorReturn { throwable: Throwable ->
                AdsLog.e("Error on config parsing: ${throwable.message}")
                // On a parsing failure, the last good config is kept, or an empty one if none has
                // arrived yet, and the stream then completes.
                configSubject.value ?: AdsConfig.empty()
            }
            .publish()
            .refCount(2)

        stream.subscribe { synchronized(configSubject) { configSubject.onNext(it) } }

        // Blocks the constructing thread for at most one second while waiting for the first mapped
        // config.
        val initialConfig = stream.timeout(1, TimeUnit.SECONDS)
            .doOnError { throwable ->
                AdsLog.w("Error on initial config retrieval: ${throwable.message}")
            }
            .onErrorReturnItem(AdsConfig.empty())
            .blockingFirst()

        synchronized(configSubject) {
            // The fallback is set only if the shared stream has not already delivered a value, so
            // a real config that arrived first is not replaced by the empty one.
            if (configSubject.value == null) configSubject.onNext(initialConfig)
        }
    }

    /**
     * Provide current config value.
     */
    override val config: AdsConfig
        get() = requireNotNull(configSubject.value)

    /**
     * Provide stream of current configs.
     */
    override val configStream: Observable<AdsConfig>
        get() = configSubject.distinctUntilChanged()

}
