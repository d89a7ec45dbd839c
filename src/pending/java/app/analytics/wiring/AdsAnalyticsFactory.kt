package app.analytics.wiring

import abtest.AbTestApi
import ads.events.AdEventListener
import ads.events.AdEventSource
import android.content.Context
import app.valderia.AppStorage
import app.analytics.AnalyticsConfig
import app.analytics2.EventConsumer
import avg.AvgEventManager
import com.lorrafen.ads.analytics.AdsAnalyticsControllerImpl
import reactive.Observable
import revenue.RevenueEventLogger
import revenue.RevenueTracker
import session.SessionTracker
import time.Clock
import waterfall.AbTestEventLogger
import waterfall.AbTestWaterfallTracker

internal object AdsAnalyticsFactory {
    /**
     * Builds the ads listener on top of an existing AdEventSource. Its commonInfo and adInfo are
     * read from that source, not created here.
     */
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
        // One event logger wraps the analytics consumer for the waterfall tracker. The revenue
        // tracker gets its own logger over the same consumer.
        val abTestEventLogger = AbTestEventLogger(analytics)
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
        val avgEventManager = AvgEventManager(sessionTracker, initialConfig, calendar, settings, analytics)
        val dependencies = AdsAnalyticsDependenciesImpl(
            abTestWaterfallTracker,
            revenueTracker,
            avgEventManager,
            analyticsController.commonInfo,
            analyticsController.adInfo,
            initialConfig
        )
        // analyticsController is passed again beside the dependencies, as well as being the source
        // of the info providers.
        return AdsAnalyticsControllerImpl(dependencies, analyticsController)
    }
}
