/*
 * Plain holder for every collaborator OpenAdManager needs. OpenAdControllerFactory builds it once
 * and passes it as a single argument.
 */
package com.lorrafen.ads.controller.openad.di

import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.ads.analytics.impression.ImpressionIdSource
import com.lorrafen.ads.control.FeatureToggle
import com.lorrafen.ads.control.RetryDelayProvider
import com.lorrafen.ads.controller.openad.AdLoader2
import com.lorrafen.ads.controller.openad.OpenAdCallbackRelay
import com.lorrafen.ads.controller.openad.config.OpenAdConfig
import com.lorrafen.ads.controller.openad.logging.OpenAdLogger
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.net.ConnectivityMonitor

internal class OpenAdDependencies(
    val toggle: FeatureToggle,
    val impressionIdHolder: ImpressionIdSource,
    val retryTimeout: RetryDelayProvider,
    val initialConfig: OpenAdConfig,
    val openAdProvider: AdLoader2,
    val logger: OpenAdLogger,
    private val calendar: TimeProvider,
    val applicationTracker: ApplicationStateSource,
    val activityTracker: ActivityProvider,
    val connectionManager: ConnectivityMonitor,
    val callback: OpenAdCallbackRelay
)
