/*
 * Holds the objects that AdsAnalyticsFactory builds and serves them through AdsAnalyticsComponent.
 * initialConfig overrides a member inherited through AdsAnalyticsDependencies, since
 * AdsAnalyticsComponent does not declare it itself.
 */
package com.lorrafen.ads.analytics.di

import com.lorrafen.ads.analytics.adblock.AdBlockTracker
import com.lorrafen.ads.analytics.average.AvgEventManager
import com.lorrafen.ads.analytics.config.AnalyticsConfig
import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.analytics.revenue.RevenueSender
import com.lorrafen.ads.analytics.waterfall.AbTestWaterfallTracker
import com.lorrafen.analytics.eventproviders.EventProvider

internal class AdsAnalyticsComponentImpl(
    override val adBlockTracker: AdBlockTracker,
    override val abTestWaterfallTracker: AbTestWaterfallTracker,
    override val revenueTracker: RevenueSender,
    override val avgEventManager: AvgEventManager,
    private val commonInfoProvider: CommonEventProperties,
    private val orientationInfoProvider: EventProvider,
    override val initialConfig: AnalyticsConfig
) : AdsAnalyticsComponent {

    /**
     * Returns the same instance as initialConfig on every read, so both names always give one
     * object.
     */
    override val config: AnalyticsConfig
        get() = initialConfig
}
