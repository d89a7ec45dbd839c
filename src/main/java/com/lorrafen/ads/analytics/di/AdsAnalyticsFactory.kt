/*
 * Wires the ad-analytics trackers from shared services and wraps them in an
 * AdsAnalyticsControllerImpl. The same sessionTracker and settings go to several trackers.
 * AdBlockTracker, AbTestWaterfallTracker and AvgEventManager subscribe in their constructors, so
 * their tracking begins as soon as this method creates them.
 */
package com.lorrafen.ads.analytics.di

import android.content.Context
import com.lorrafen.abtest.AbTestApi
import com.lorrafen.ads.analytics.AdsAnalyticsController
import com.lorrafen.ads.analytics.AdsAnalyticsControllerImpl
import com.lorrafen.ads.analytics.AnalyticsController
import com.lorrafen.ads.analytics.adblock.AdBlockTracker
import com.lorrafen.ads.analytics.adblock.AnalyticsAdBlockLogger
import com.lorrafen.ads.analytics.average.AvgEventManager
import com.lorrafen.ads.analytics.config.AnalyticsConfig
import com.lorrafen.ads.analytics.revenue.AnalyticsRevenueLogger
import com.lorrafen.ads.analytics.revenue.RevenueSender
import com.lorrafen.ads.analytics.waterfall.AbTestWaterfallTracker
import com.lorrafen.ads.analytics.waterfall.AnalyticsWaterfallLogger
import com.lorrafen.ads.network.MoPubWrapper
import com.lorrafen.ads.settings.SettingsStorage
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.clock.TimeProvider
import com.lorrafen.config.ConfigSource
import com.lorrafen.lifecycle.session.SessionManager
import io.reactivex.Observable

internal object AdsAnalyticsFactory {

    @Suppress("LongParameterList")
    fun createAdsAnalytics(
        context: Context,
        calendar: TimeProvider,
        analytics: EventConsumer,
        sessionTracker: SessionManager,
        configApi: ConfigSource,
        moPubWrapper: MoPubWrapper,
        abTestApi: AbTestApi,
        settings: SettingsStorage,
        revenueObservable: Observable<Double>,
        initialConfig: AnalyticsConfig,
        analyticsController: AnalyticsController,
    ): AdsAnalyticsController {
        // The ad-block logger is built inline and can only be reached through this tracker.
        val adBlockTracker = AdBlockTracker(
            moPubWrapper,
            sessionTracker,
            configApi,
            AnalyticsAdBlockLogger(analytics)
        )
        val waterfallLogger = AnalyticsWaterfallLogger(analytics)
        // settings is passed where a WaterfallSettings is expected, so SettingsStorage must
        // implement that interface.
        val abTestWaterfallTracker = AbTestWaterfallTracker(
            abTestApi,
            sessionTracker,
            waterfallLogger,
            settings
        )
        val revenueTracker = RevenueSender(
            settings,
            sessionTracker,
            revenueObservable,
            context,
            calendar,
            AnalyticsRevenueLogger(analytics)
        )
        // initialConfig goes to both this manager and the component; reassigning
        // AvgEventManager.initialConfig later does not change the component's config.
        val avgEventManager = AvgEventManager(
            sessionTracker,
            initialConfig,
            calendar,
            settings,
            analytics
        )
        // The component receives the controller's stats and secondaryEvents as its
        // common-properties and orientation providers.
        val adsAnalyticsComponent = AdsAnalyticsComponentImpl(
            adBlockTracker,
            abTestWaterfallTracker,
            revenueTracker,
            avgEventManager,
            analyticsController.stats,
            analyticsController.secondaryEvents,
            initialConfig
        )

        // The returned controller wraps both the new component and the analyticsController passed
        // in.
        return AdsAnalyticsControllerImpl(
            adsAnalyticsComponent,
            analyticsController
        )
    }
}
