/*
 * Implements ProviderDi by forwarding every InterstitialDependencies member to loggerDi.
 */
package com.lorrafen.ads.mopub.interstitial.provider

import com.lorrafen.ads.controller.interstitial.tracking.dependencies.InterstitialDependencies
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.net.ConnectivityMonitor

/**
 * loggerDi is both the delegation target and the exposed property. Calls made directly on this
 * object and calls made through loggerDi therefore reach the same instance.
 */
internal class ProviderDiImpl(
    private val connectionManager: ConnectivityMonitor,
    private val activityTracker: ActivityProvider,
    private val sessionTracker: SessionManager,
    private val applicationTracker: ApplicationStateSource,
    override val loggerDi: InterstitialDependencies
) : ProviderDi,
    InterstitialDependencies by loggerDi
