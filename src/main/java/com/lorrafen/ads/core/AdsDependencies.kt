package com.lorrafen.ads.core

import android.app.Application
import com.lorrafen.abtest.AbTestApi
import com.lorrafen.ads.core.levelattempt.LevelAttemptStore
import com.lorrafen.ads.settings.SettingsStorage
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.analytics.EventRegistry
import com.lorrafen.clock.TimeProvider
import com.lorrafen.config.ConfigSource
import com.lorrafen.consent.ConsentFacade
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.stability.core.StabilityService

/**
 * Stores dependencies required in Easy SDK
 */
internal class AdsDependencies(
    val application: Application,
    val settings: SettingsStorage,
    val connectionManager: ConnectivityMonitor,
    val applicationTracker: ApplicationStateSource,
    val activityTracker: ActivityProvider,
    val sessionTracker: SessionManager,
    val analytics: EventRegistry,
    val consentApi: ConsentFacade,
    val stability: StabilityService,
    val calendar: TimeProvider,
    val configApi: ConfigSource,
    val abTestApi: AbTestApi,
    val gameDataController: LevelAttemptStore
)
