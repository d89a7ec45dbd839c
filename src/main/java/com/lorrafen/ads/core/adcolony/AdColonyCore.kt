/*
 * Configures the AdColony SDK from an AdColonyConfig, once at construction and again whenever
 * config is assigned. Both paths go through configureSdk, which only calls AdColony.configure when
 * the config is enabled and then sets isInitialized to true. After that, any later assignment to
 * config is dropped.
 */
package com.lorrafen.ads.core.adcolony

import android.app.Application
import com.adcolony.sdk.AdColony
import com.lorrafen.ads.core2.AdNetworkCore
import com.lorrafen.ads.core.adcolony.config.AdColonyConfig
import com.lorrafen.ads.logging.AdsLogger

internal class AdColonyCore(
    initialConfig: AdColonyConfig,
    private val application: Application
) : AdNetworkCore<AdColonyConfig> {

    override var config: AdColonyConfig = initialConfig
        set(value) {
            if (isInitialized) return // SDK is already initialized. New config won't take effect

            field = value
            AdsLogger.logFine("[AdColony] Config updated: $config")
            configureSdk(application, value)
        }

    override var isInitialized: Boolean = false

    init {
        configureSdk(application, initialConfig)
    }

    private fun configureSdk(application: Application, config: AdColonyConfig) {
        // A disabled config leaves isInitialized false, so a later enabled config can still
        // configure the SDK.
        if (config.isEnabled) {
            AdColony.configure(
                application,
                config.appId,
                config.interstitialZoneId,
                config.rewardedZoneId
            )
            AdsLogger.logFine("[AdColony] SDK is initialized with $config")
            isInitialized = true
        }
    }
}
