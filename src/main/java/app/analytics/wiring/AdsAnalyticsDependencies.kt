/*
 * Declares the ad analytics collaborators that AdsAnalyticsFactory builds and hands, through
 * AdsAnalyticsDependenciesImpl, to AdsAnalyticsControllerImpl.
 */
package app.analytics.wiring

import com.lorrafen.ads.analytics.config.AnalyticsConfig
import com.lorrafen.ads.analytics.average.AvgEventManager
import com.lorrafen.ads.analytics.revenue.RevenueSender as RevenueTracker
import com.lorrafen.ads.analytics.waterfall.AbTestWaterfallTracker

internal interface AdsAnalyticsDependencies {
    val abTestWaterfallTracker: AbTestWaterfallTracker
    val revenueTracker: RevenueTracker
    val avgEventManager: AvgEventManager
    /**
     * The factory passes in the same config object it also gives to AvgEventManager.
     */
    val initialConfig: AnalyticsConfig
}
