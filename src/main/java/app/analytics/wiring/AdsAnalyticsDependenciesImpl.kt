/*
 * Holds the built ad analytics collaborators as read-only constructor properties;
 * AdsAnalyticsFactory fills it and passes it to AdsAnalyticsControllerImpl.
 */
package app.analytics.wiring

import app.analytics.AnalyticsConfig
import com.lorrafen.ads.analytics.average.AvgEventManager
import com.lorrafen.ads.analytics.properties.CommonEventProperties as CommonInfo
import com.lorrafen.ads.analytics.revenue.RevenueSender as RevenueTracker
import com.lorrafen.ads.analytics.waterfall.AbTestWaterfallTracker
import com.lorrafen.analytics.eventproviders.EventProvider as InfoProvider

internal class AdsAnalyticsDependenciesImpl(
    override val abTestWaterfallTracker: AbTestWaterfallTracker,
    override val revenueTracker: RevenueTracker,
    override val avgEventManager: AvgEventManager,
    private val commonInfoProvider: CommonInfo,
    private val orientationInfoProvider: InfoProvider,
    override val initialConfig: AnalyticsConfig
) : AdsAnalyticsDependencies
