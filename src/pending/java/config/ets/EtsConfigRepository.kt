/*
 * Keeps the current event tracking config in a subject that is fed from the config source and read
 * by the observe and get methods. Construction subscribes to the source, logs each config it
 * receives and pushes values into the subject. It then waits for the first config, with a default
 * as fallback, so a value is pushed before the constructor returns. getConfig reads that value
 * synchronously.
 */
package config.ets

import androidx.annotation.WorkerThread
import com.google.gson.JsonDeserializer
import config.ConfigSource
import logging.Logger2
import nl.Observable
import om.Schedulers
import pm.BehaviorSubject
import java.util.concurrent.TimeUnit

internal class EtsConfigRepository @WorkerThread constructor(
    configApi: ConfigSource,
    configDeserializer: JsonDeserializer<EtsConfig>,
    logger: Logger2
) : EtsConfigProvider {

    private val configSubject: BehaviorSubject<EtsConfig> = BehaviorSubject.T0()

    init {
        val configObservable = configApi
            .getConfig(EtsConfig::class.java, configDeserializer)
            .B0(Schedulers.c())
            .l0(configSubject.V0() ?: EtsConfig.defaultConfig())
            .C {
                logConfig(
                    logger,
                    it
                )
            }
            .m0()
            .U0(2)

        configObservable
            .s0(1)
            .C {
                configSubject.onNext(it)
            }.v0()

        // Waits up to a second for the first config, otherwise uses the default one
        configSubject.onNext(
            configObservable
                .H0(1, TimeUnit.SECONDS)
                .l0(EtsConfig.defaultConfig())
                .e()
        )
    }

    private fun logConfig(logger: Logger2, config: EtsConfig) {
        logger.log("Config received: $config")
    }

    override fun observeEnabled(): Observable<Boolean> =
        observeConfig()
            .b0(EtsConfig::isEnabled)
            .w()

    override fun observeConfig(): Observable<EtsConfig> = configSubject.w()

    /**
     * Throws IllegalArgumentException rather than returning null when the subject holds no config.
     */
    override fun getConfig(): EtsConfig = configSubject.V0()
        ?: throw IllegalArgumentException("Required value was null.")
}
