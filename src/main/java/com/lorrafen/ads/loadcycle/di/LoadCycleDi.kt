/*
 * Common set of the application state source, native mediator and connectivity monitor that load
 * cycle code reads.
 */
package com.lorrafen.ads.loadcycle.di

import com.lorrafen.ads.mediation.NativeMediator
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.net.ConnectivityMonitor

internal interface LoadCycleDi {
    val applicationTracker : ApplicationStateSource
    val mediatorNativeAdManager : NativeMediator
    val connectionManager : ConnectivityMonitor
}
