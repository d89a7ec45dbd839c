/*
 * Groups the ad-analytics trackers and configuration that AdsAnalyticsFactory builds. Three
 * trackers override members of AdsAnalyticsDependencies. adBlockTracker and config are declared
 * only here, so callers typed as the dependencies interface cannot reach them.
 */
package com.lorrafen.ads.analytics.di

import app.analytics.wiring.AdsAnalyticsDependencies
import com.lorrafen.ads.analytics.adblock.AdBlockTracker
import com.lorrafen.ads.analytics.average.AvgEventManager
import com.lorrafen.ads.analytics.config.AnalyticsConfig
import com.lorrafen.ads.analytics.revenue.RevenueSender
import com.lorrafen.ads.analytics.waterfall.AbTestWaterfallTracker

internal interface AdsAnalyticsComponent : AdsAnalyticsDependencies {
    val adBlockTracker: AdBlockTracker
    override val revenueTracker: RevenueSender
    override val abTestWaterfallTracker: AbTestWaterfallTracker
    override val avgEventManager: AvgEventManager

    val config: AnalyticsConfig
}
