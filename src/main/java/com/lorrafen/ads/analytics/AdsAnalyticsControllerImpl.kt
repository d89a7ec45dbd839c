/*
 * Implements the ads analytics controller by handing every AnalyticsController member to the
 * injected controller through Kotlin delegation. It also holds the ad trackers taken from the
 * dependencies and keeps the current AnalyticsConfig. Only setState adds behaviour: a changed
 * config is stored and passed on to the average-event manager.
 */
package com.lorrafen.ads.analytics

import androidx.annotation.Keep
import app.analytics.wiring.AdsAnalyticsDependencies
import com.lorrafen.ads.analytics.average.AvgEventManager
import com.lorrafen.ads.analytics.config.AnalyticsConfig
import com.lorrafen.ads.analytics.revenue.RevenueSender as RevenueTracker
import com.lorrafen.ads.analytics.waterfall.AbTestWaterfallTracker

/**
 * Default [AdsAnalyticsController] implementation.
 */
internal class AdsAnalyticsControllerImpl(
    di: AdsAnalyticsDependencies,
    analyticsController: AnalyticsController,
) : AdsAnalyticsController, AnalyticsController by analyticsController {

    @Keep
    private val abTestWaterfallTracker: AbTestWaterfallTracker = di.abTestWaterfallTracker

    @Keep
    @Suppress("unused")
    private val revenueTracker: RevenueTracker = di.revenueTracker

    @Keep
    private val avgEventManager: AvgEventManager = di.avgEventManager

    private var currentState: AnalyticsConfig = di.initialConfig

    /**
     * Updates settings
     */
    override fun setState(value: AnalyticsConfig) {
        // The check uses equals, so an unchanged config never reaches avgEventManager again.
        if (currentState == value) {
            return
        }
        currentState = value

        avgEventManager.initialConfig = value
    }
}
