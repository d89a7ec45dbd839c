/*
 * Collects the application services the ad layer depends on into one holder, so AdControllers can
 * take a single argument and pull each service through a getter when wiring networks and
 * controllers. Nothing is created or cached here. Each getter returns the exact reference passed
 * to the constructor, and the holder keeps no other state.
 */
package app.ads

import android.app.Application
import activity.ActivityTracker
import advertising.AdIdSource
import app.analytics2.AnalyticsManager
import app.state.ForegroundTracker
import com.lorrafen.abtest.AbTestApi
import com.lorrafen.ads.settings.SettingsStorage as AppStorage
import com.lorrafen.config.ConfigSource
import com.lorrafen.consent.ConsentFacade
import level.progress.LevelProgressController
import network.NetworkManager
import session.SessionTracker
import stability.StabilityComponents
import time.Clock

/**
 * Every field is a val, so the references never change after construction, and each getter is a
 * plain read of one constructor argument.
 */
@Suppress("LongParameterList")
internal class AdDependencies(
    private val application: Application,
    private val settings: AppStorage,
    private val connectionManager: NetworkManager,
    private val applicationTracker: ForegroundTracker,
    private val activityTracker: ActivityTracker,
    private val sessionTracker: SessionTracker,
    private val analytics: AnalyticsManager,
    private val consentApi: ConsentFacade,
    private val stability: StabilityComponents,
    private val calendar: Clock,
    private val configApi: ConfigSource,
    private val abTestApi: AbTestApi,
    private val gameDataController: LevelProgressController,
    private val identification: AdIdSource
) {
    fun getAbTestApi(): AbTestApi = abTestApi

    fun getActivityTracker(): ActivityTracker = activityTracker

    fun getAnalytics(): AnalyticsManager = analytics

    fun getApplication(): Application = application

    fun getApplicationTracker(): ForegroundTracker = applicationTracker

    fun getCalendar(): Clock = calendar

    fun getConnectionManager(): NetworkManager = connectionManager

    fun getConsentApi(): ConsentFacade = consentApi

    fun getGameDataController(): LevelProgressController = gameDataController

    fun getSessionTracker(): SessionTracker = sessionTracker

    fun getSettings(): AppStorage = settings

    fun getStability(): StabilityComponents = stability
}
