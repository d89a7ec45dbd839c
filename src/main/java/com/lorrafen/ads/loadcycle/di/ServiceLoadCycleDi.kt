/*
 * Plain holder that serves the connectivity monitor, application state source and native mediator
 * passed to its constructor as its LoadCycleDi values.
 */
package com.lorrafen.ads.loadcycle.di

import com.lorrafen.ads.core.loadcycle.analytics.AnalyticsReporter
import com.lorrafen.ads.mediation.NativeMediator
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.net.ConnectivityMonitor

internal class ServiceLoadCycleDi(
    override val connectionManager: ConnectivityMonitor,
    override val applicationTracker: ApplicationStateSource,
    override val mediatorNativeAdManager: NativeMediator,
    private val logger: AnalyticsReporter
) : LoadCycleDi
