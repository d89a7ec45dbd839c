package com.lorrafen.analytics.ets.config

import io.reactivex.Observable

internal interface ConfigManager {

    /**
     * Latest config, readable synchronously, unlike the observables below.
     */
    val config: EtsConfig

    /**
     * @return hot observable which will receive EtsConfig as soon as it was received for the first time
     */
    fun observeConfig(): Observable<EtsConfig>

    /**
     * @return hot observable of config.enabled property
     */
    fun observeEnabled(): Observable<Boolean>
}
