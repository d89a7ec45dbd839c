package app.analytics.wiring

import ads.info.CommonInfo
import app.analytics.AnalyticsConfig
import avg.AvgEventManager
import info.InfoProvider
import revenue.RevenueTracker
import waterfall.AbTestWaterfallTracker

/**
 * commonInfoProvider and orientationInfoProvider are private and not on the interface, so code
 * typed as AdsAnalyticsDependencies cannot reach them.
 */
internal class AdsAnalyticsDependenciesImpl(
    override val abTestWaterfallTracker: AbTestWaterfallTracker,
    override val revenueTracker: RevenueTracker,
    override val avgEventManager: AvgEventManager,
    private val commonInfoProvider: CommonInfo,
    private val orientationInfoProvider: InfoProvider,
    override val initialConfig: AnalyticsConfig
) : AdsAnalyticsDependencies
