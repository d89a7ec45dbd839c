/*
 * Builds the safety feature from outside dependencies and returns its controller. The build order
 * follows the dependencies: the tracker factory needs the activity, session, analytics and
 * orientation sources; the tracker manager needs that factory plus the config, activity provider
 * and ad controllers; the args pair the config with the manager.
 */
package com.lorrafen.ads.safety.di

import com.lorrafen.ads.controller.AdController
import com.lorrafen.ads.safety.SafetyController
import com.lorrafen.ads.safety.SafetyControllerImpl
import com.lorrafen.ads.safety.adtracker.AdTrackerManager
import com.lorrafen.ads.safety.adtracker.DefaultAdTrackerFactory
import com.lorrafen.ads.safety.config.SafetyConfig
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.eventproviders.EventProvider
import com.lorrafen.lifecycle.session.SessionManager

internal object SafetyControllerFactory {

    /**
     * Each call builds a new set of objects, and this object keeps no state between calls.
     */
    fun createController(
        initialConfig: SafetyConfig,
        activityTracker: ActivityProvider,
        sessionTracker: SessionManager,
        adControllerInfoProviders: List<AdController>,
        analytics: EventConsumer,
        orientationInfoProvider: EventProvider,
    ): SafetyController {
        val adTrackerFactory =
            DefaultAdTrackerFactory(activityTracker, sessionTracker, analytics, orientationInfoProvider)
        val adTrackerManager = AdTrackerManager(initialConfig, activityTracker, adControllerInfoProviders, adTrackerFactory)
        // The manager is passed where a ConfigurableAdTracker is expected, so AdTrackerManager
        // must be that type. The same initialConfig reaches both the manager and the controller.
        val safetyControllerArgs = SafetyControllerArgs(initialConfig, adTrackerManager)
        return SafetyControllerImpl(safetyControllerArgs)
    }

}
