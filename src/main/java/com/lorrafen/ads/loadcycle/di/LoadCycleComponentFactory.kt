/*
 * Builds an AdLoadManager in layers. Analytics dependencies feed an AdAnalyticsReporter, which
 * together with the three services forms a ServiceLoadCycleDi. That is wrapped in a
 * ConfiguredLoadCycleDi with a fresh feature toggle and the config, and the manager receives the
 * wrapper. Each call creates new objects.
 */
package com.lorrafen.ads.loadcycle.di

import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.control.DefaultFeatureToggle
import com.lorrafen.ads.core.loadcycle.AdLoadManager
import com.lorrafen.ads.core.loadcycle.AdLoadManagerImpl
import com.lorrafen.ads.core.loadcycle.analytics.AdAnalyticsReporter
import com.lorrafen.ads.core.loadcycle.analytics.deps.AnalyticsDependenciesImpl
import com.lorrafen.ads.core.loadcycle.config.NativeAdConfig
import com.lorrafen.ads.nativeinfo.EasyNativeLog
import com.lorrafen.ads.mediation.NativeMediator
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.net.ConnectivityMonitor

internal object LoadCycleComponentFactory {

    fun create(
        calendar: TimeProvider,
        analytics: EventConsumer,
        commonInfoProvider: CommonEventProperties,
        applicationTracker: ApplicationStateSource,
        connectionManager: ConnectivityMonitor,
        mediatorNativeAdManager: NativeMediator,
        initialConfig: NativeAdConfig,
    ): AdLoadManager {
        val analyticsDependencies = AnalyticsDependenciesImpl(
            analytics = analytics,
            commonInfo = commonInfoProvider,
            calendar = calendar,
        )

        val serviceLoadCycleDi = ServiceLoadCycleDi(
            connectionManager = connectionManager,
            applicationTracker = applicationTracker,
            mediatorNativeAdManager = mediatorNativeAdManager,
            logger = AdAnalyticsReporter(analyticsDependencies)
        )

        val configuredLoadCycle = ConfiguredLoadCycleDi(
            toggle = DefaultFeatureToggle(
                serverEnabled = initialConfig.isEnabled,
                log = EasyNativeLog
            ),
            initialConfig = initialConfig,
            loadCycleDi = serviceLoadCycleDi
        )

        // The manager sees the services only through the configured wrapper.
        return AdLoadManagerImpl(configuredLoadCycle)
    }

}
