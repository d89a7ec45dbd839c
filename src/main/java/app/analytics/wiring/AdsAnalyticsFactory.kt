/*
 * Builds the ad analytics controller from app-level services in one pass. Each call creates a
 * fresh set of trackers. The waterfall tracker and the revenue tracker each get their own logger
 * wrapping the shared EventConsumer, while AvgEventManager is handed that consumer directly. The
 * trackers, the initial config and two providers taken from the given AnalyticsController are
 * bundled into AdsAnalyticsDependenciesImpl. The result wraps both that bundle and the original
 * controller, so the source controller must already exist before this is called.
 */
package app.analytics.wiring

import android.content.Context
import app.analytics.AnalyticsConfig
import com.lorrafen.abtest.AbTestApi
import com.lorrafen.ads.analytics.AdsAnalyticsController as AdEventListener
import com.lorrafen.ads.analytics.AdsAnalyticsControllerImpl
import com.lorrafen.ads.analytics.AnalyticsController as AdEventSource
import com.lorrafen.ads.analytics.average.AvgEventManager
import com.lorrafen.ads.analytics.revenue.AnalyticsRevenueLogger as RevenueEventLogger
import com.lorrafen.ads.analytics.revenue.RevenueSender as RevenueTracker
import com.lorrafen.ads.analytics.waterfall.AbTestWaterfallTracker
import com.lorrafen.ads.analytics.waterfall.AnalyticsWaterfallLogger as AbTestEventLogger
import com.lorrafen.ads.settings.SettingsStorage as AppStorage
import com.lorrafen.analytics.EventConsumer
import io.reactivex.Observable
import session.SessionTracker
import time.Clock

internal object AdsAnalyticsFactory {
    fun createAdsAnalyticsController(
        context: Context,
        calendar: Clock,
        analytics: EventConsumer,
        sessionTracker: SessionTracker,
        abTestApi: AbTestApi,
        settings: AppStorage,
        revenueObservable: Observable<Double>,
        initialConfig: AnalyticsConfig,
        analyticsController: AdEventSource
    ): AdEventListener {
        val abTestEventLogger = AbTestEventLogger(analytics)
        // Shares sessionTracker and settings with the revenue tracker and AvgEventManager built
        // below.
        val abTestWaterfallTracker =
            AbTestWaterfallTracker(abTestApi, sessionTracker, abTestEventLogger, settings)
        val revenueTracker = RevenueTracker(
            settings,
            sessionTracker,
            revenueObservable,
            context,
            calendar,
            RevenueEventLogger(analytics)
        )
        // The same initialConfig also goes into the dependency bundle, so both hold one object.
        val avgEventManager = AvgEventManager(sessionTracker, initialConfig, calendar, settings, analytics)
        val dependencies = AdsAnalyticsDependenciesImpl(
            abTestWaterfallTracker,
            revenueTracker,
            avgEventManager,
            analyticsController.stats,
            analyticsController.secondaryEvents,
            initialConfig
        )
        return AdsAnalyticsControllerImpl(dependencies, analyticsController)
    }
}
