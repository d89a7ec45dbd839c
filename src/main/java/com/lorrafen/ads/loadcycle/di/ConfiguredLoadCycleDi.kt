/*
 * Wraps another LoadCycleDi, adding a feature toggle and the initial native ad config. Its three
 * services are getters that read the wrapped object on every access.
 */
package com.lorrafen.ads.loadcycle.di

import com.lorrafen.ads.control.FeatureToggle
import com.lorrafen.ads.core.loadcycle.config.NativeAdConfig
import com.lorrafen.ads.mediation.NativeMediator
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.net.ConnectivityMonitor

internal class ConfiguredLoadCycleDi(
    internal val toggle: FeatureToggle,
    internal val initialConfig: NativeAdConfig,
    internal val loadCycleDi: LoadCycleDi
) : LoadCycleDi {
    override val applicationTracker: ApplicationStateSource
        get() = loadCycleDi.applicationTracker
    override val mediatorNativeAdManager: NativeMediator
        get() = loadCycleDi.mediatorNativeAdManager
    override val connectionManager: ConnectivityMonitor
        get() = loadCycleDi.connectionManager
}
