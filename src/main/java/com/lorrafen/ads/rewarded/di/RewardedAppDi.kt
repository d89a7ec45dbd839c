/*
 * Builds the rewarded dependency set from a session manager and a logger dependency object. Time,
 * common event properties and analytics are passed on from loggerDi on each read, while the
 * session comes from the constructor. The class satisfies both RewardedProviderDi and
 * RewardedDependencies, so it can serve as either.
 */
package com.lorrafen.ads.rewarded.di

import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedDependencies
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.lifecycle.state.ApplicationStateSource

/**
 * Provides instances of core modules.
 */
internal class RewardedAppDi(
    private val connectionManager: ConnectivityMonitor,
    private val activityTracker: ActivityProvider,
    private val sessionTracker: SessionManager,
    private val applicationTracker: ApplicationStateSource,
    override val loggerDi: RewardedDependencies
) : RewardedProviderDi, RewardedDependencies {

    /**
     * The only dependency here that does not come from loggerDi.
     */
    override val session: SessionManager
        get() = sessionTracker

    override val calendar: TimeProvider
        get() = loggerDi.calendar

    override val commonInfo: CommonEventProperties
        get() = loggerDi.commonInfo

    override val analytics: EventConsumer
        get() = loggerDi.analytics
}
