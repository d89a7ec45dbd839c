/*
 * Assembles the cross promo controller from the app's shared services. It groups the settings,
 * clock, analytics and common info into rewarded logger dependencies and wraps them with the
 * trackers into an app-level container. That container is paired with the LanviTec instance and
 * nested through provider, holder and adapter. AdsManager calls this once, before it builds the
 * rewarded controller.
 */
package com.lorrafen.ads.lanvitec.di

import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedDependenciesImpl
import com.lorrafen.ads.lanvitec.LanviTecAdapter
import com.lorrafen.ads.lanvitec.LanviTecController
import com.lorrafen.ads.lanvitec.rewarded.RewardedProviderImpl
import com.lorrafen.ads.lanvitec.rewarded.di.LanviTecDependencies
import com.lorrafen.ads.rewarded.di.RewardedAppDi
import com.lorrafen.ads.settings.ImpressionCounters
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lanvitec.internal.LanviTec
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.lifecycle.state.ApplicationStateSource

internal object LanviTecModule {

    /**
     * Builds a fresh chain on every call: adapter, provider holder, provider, dependencies. Only
     * the cross promo instance comes from LanviTec.factory.
     */
    fun createLanviTec(
        settings: ImpressionCounters,
        calendar: TimeProvider,
        analytics: EventConsumer,
        commonInfo: CommonEventProperties,
        connectionManager: ConnectivityMonitor,
        activityTracker: ActivityProvider,
        sessionTracker: SessionManager,
        applicationTracker: ApplicationStateSource
    ): LanviTecController {
        // This wiring supplies the clock, session and analytics that LanviTecDependencies
        // forwards on read.
        val rewardedAppDi = RewardedAppDi(
            connectionManager = connectionManager,
            activityTracker = activityTracker,
            sessionTracker = sessionTracker,
            applicationTracker = applicationTracker,
            loggerDi = RewardedDependenciesImpl(
                settings = settings,
                calendar = calendar,
                analytics = analytics,
                commonInfo = commonInfo
            )
        )

        // The adapter reads the provider out of the holder once, and the provider reads calendar,
        // session and the LanviTec instance out of the dependencies once, so nothing in this chain
        // is looked up again after this returns.
        return LanviTecAdapter(
            di = RewardedProviderHolder(
                rewardedProvider = RewardedProviderImpl(
                    di = LanviTecDependencies(
                        lanviTec = LanviTec.factory.getInstance(),
                        providerDi = rewardedAppDi
                    )
                )
            )
        )
    }
}
