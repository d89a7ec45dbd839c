/*
 * Readiness dependency root that forwards every AnalyticsDependencies member to loggerDi and
 * exposes that same object as loggerDi.
 */
package com.lorrafen.ads.mopub.readiness.di

import com.lorrafen.ads.core.loadcycle.analytics.deps.AnalyticsDependencies
import com.lorrafen.net.ConnectivityMonitor

internal class ConnectedReadinessDi(
    private val connectionManager: ConnectivityMonitor,
    override val loggerDi: AnalyticsDependencies
) : ReadinessDiParent,
    AnalyticsDependencies by loggerDi
