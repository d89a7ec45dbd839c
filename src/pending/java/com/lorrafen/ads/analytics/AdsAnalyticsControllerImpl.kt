package com.lorrafen.ads.analytics

import abtest.AbTestWaterfallTracker
import ads.events.AdEventListener
import ads.events.AnalyticsController
import androidx.annotation.Keep
import app.analytics.AnalyticsConfig
import app.analytics.wiring.AdsAnalyticsDependencies
import avg.AvgEventManager
import revenue.RevenueTracker

/**
 * Default [AdEventListener] implementation.
 */
class AdsAnalyticsControllerImpl(
    di: AdsAnalyticsDependencies,
    analyticsController: AnalyticsController,
) : AdEventListener, AnalyticsController by analyticsController {

    /**
     * These fields keep the injected trackers referenced for as long as this controller lives.
     */
    @Keep
    private val abTestWaterfallTracker: AbTestWaterfallTracker = di.abTestWaterfallTracker

    @Keep
    @Suppress("unused")
    private val revenueTracker: RevenueTracker = di.revenueTracker

    @Keep
    private val avgEventManager: AvgEventManager = di.avgEventManager

    /**
     * Starts from the injected config. onAdEvent compares each new value against it.
     */
    private var currentState: AnalyticsConfig = di.initialConfig

    /**
     * Updates settings
     */
    override fun onAdEvent(value: AnalyticsConfig) {
        // An equal config is ignored, so avgEventManager is only updated on an actual change.
        if (currentState == value) {
            return
        }
        currentState = value

        avgEventManager.updateConfig(value)
    }
}
