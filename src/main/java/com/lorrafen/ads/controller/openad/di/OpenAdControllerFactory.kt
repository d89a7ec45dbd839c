/*
 * Builds the whole open-ad controller graph from platform services and the starting config. The
 * logging set is built first because the context set wraps it, and the provider set wraps the
 * context set in turn. The feature toggle and the retry delay provider take their starting values
 * from initialConfig. Everything meets in OpenAdDependencies, and OpenAdManager receives that
 * bundle and is returned as the ConfigurableOpenAdController.
 */
package com.lorrafen.ads.controller.openad.di

import android.content.Context
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.ads.admob.di.DelegatingProviderDi
import com.lorrafen.ads.admob.openad.AdMobOpenAdProvider
import com.lorrafen.ads.analytics.impression.ImpressionIdHolder
import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.control.DefaultFeatureToggle
import com.lorrafen.ads.control.DefaultRetryDelayProvider
import com.lorrafen.ads.controller.openad.ConfigurableOpenAdController
import com.lorrafen.ads.controller.openad.OpenAdCallbackRelay
import com.lorrafen.ads.controller.openad.OpenAdManager
import com.lorrafen.ads.controller.openad.config.OpenAdConfig
import com.lorrafen.ads.controller.openad.logging.OpenAdLoggerImpl
import com.lorrafen.ads.controller.openad.logging.di.OpenAdLoggerDiImpl
import com.lorrafen.ads.controller.openad.settings.OpenAdSettings
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.net.ConnectivityMonitor

internal object OpenAdControllerFactory {

    /**
     * Each call builds a fresh graph and caches nothing, so two calls give two managers with
     * separate loggers, toggles and relays.
     */
    fun create(
        context: Context,
        calendar: TimeProvider,
        analytics: EventConsumer,
        commonInfoProvider: CommonEventProperties,
        activityTracker: ActivityProvider,
        applicationTracker: ApplicationStateSource,
        connectionManager: ConnectivityMonitor,
        initialConfig: OpenAdConfig
    ): ConfigurableOpenAdController {
        val loggerDi = OpenAdLoggerDiImpl(
            calendar = calendar,
            analytics = analytics,
            commonInfo = commonInfoProvider
        )
        val contextDi = OpenAdContextDiImpl(
            context = context,
            calendar = calendar,
            loggerDi = loggerDi
        )
        val providerDi = DelegatingProviderDi(
            providerDi = contextDi
        )
        // The factory reads initialConfig.isEnabled once, here, as the toggle's starting server
        // value.
        val toggle = DefaultFeatureToggle(
            serverEnabled = initialConfig.isEnabled,
            log = OpenAdSettings
        )
        // Both this and toggle take the shared OpenAdSettings logger.
        val impressionIdHolder = ImpressionIdHolder(
            log = OpenAdSettings
        )
        // Built from initialConfig.retryStrategy along with the same connectionManager and
        // applicationTracker instances that the manager also receives.
        val openAdRetryTimeout = DefaultRetryDelayProvider(
            strategy = initialConfig.retryStrategy,
            connectionManager = connectionManager,
            applicationTracker = applicationTracker
        )
        val logger = OpenAdLoggerImpl(loggerDi)
        // The AdMob provider reaches the context and logger set only through DelegatingProviderDi.
        val openAdProvider = AdMobOpenAdProvider(providerDi)
        // The relay is created here and reaches the manager only through managerDependencies.
        val callback = OpenAdCallbackRelay()
        // The same calendar instance is passed to the logger set, the context set and this bundle.
        val managerDependencies = OpenAdDependencies(
            toggle = toggle,
            impressionIdHolder = impressionIdHolder,
            retryTimeout = openAdRetryTimeout,
            initialConfig = initialConfig,
            openAdProvider = openAdProvider,
            logger = logger,
            calendar = calendar,
            applicationTracker = applicationTracker,
            activityTracker = activityTracker,
            connectionManager = connectionManager,
            callback = callback
        )
        return OpenAdManager(managerDependencies)
    }
}
