package app.analytics.wiring

import app.analytics.AnalyticsConfig
import avg.AvgEventManager
import revenue.RevenueTracker
import waterfall.AbTestWaterfallTracker

/**
 * Exposes only the trackers and config. The info providers stay private in the implementation.
 */
internal interface AdsAnalyticsDependencies {
    val abTestWaterfallTracker: AbTestWaterfallTracker
    val revenueTracker: RevenueTracker
    val avgEventManager: AvgEventManager
    val initialConfig: AnalyticsConfig
}
