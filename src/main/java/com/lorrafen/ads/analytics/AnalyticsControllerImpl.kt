/*
 * Exposes analytics data and screen control by forwarding to objects taken from the dependency
 * component. Screen changes go to the screen-name controller, and elapsed-time values come from
 * the stability tracker. The stats and secondary-event providers are returned as stored. Trackers
 * that no member reads are still held in fields, so they stay referenced for as long as this
 * controller is.
 */
package com.lorrafen.ads.analytics

import androidx.annotation.Keep
import com.lorrafen.ads.analytics.crash.CrashTimeProvider as StabilityTracker
import com.lorrafen.ads.analytics.di.AnalyticsComponent as AnalyticsDependencies
import com.lorrafen.ads.analytics.playtime.SpentTimeTracker
import com.lorrafen.ads.analytics.properties.CommonEventProperties as CommonInfoProvider
import com.lorrafen.ads.analytics.screen.ScreenNameSetter as ScreenNameController
import com.lorrafen.ads.analytics.screenshot.ScreenshotDetector as ScreenshotTracker
import com.lorrafen.ads.analytics.session.AppSessionTracker as SessionEventManager
import com.lorrafen.analytics.eventproviders.EventProvider as ScreenNameProvider

/**
 * Default [AnalyticsController] implementation.
 */
internal class AnalyticsControllerImpl(
    di: AnalyticsDependencies
) : AnalyticsController {

    @Keep
    @Suppress("unused")
    private val screenshotTracker: ScreenshotTracker = di.screenshotTracker

    @Keep
    @Suppress("unused")
    private val spentTimeTracker: SpentTimeTracker = di.spentTimeTracker

    @Keep
    @Suppress("unused")
    private val sessionEventManager: SessionEventManager = di.sessionEventManager

    @Keep
    @Suppress("unused")
    private val screenNameController: ScreenNameController = di.screenNameController

    @Keep
    @Suppress("unused")
    private val stabilityTracker: StabilityTracker = di.stabilityTracker

    private val commonInfoProvider: CommonInfoProvider = di.commonInfoProvider

    private val screenNameProvider: ScreenNameProvider = di.screenNameProvider

    private val orientationInfoProvider: ScreenNameProvider = di.orientationInfoProvider

    /**
     * Returns the provider injected as orientationInfoProvider, not screenNameProvider.
     */
    override val secondaryEvents: ScreenNameProvider get() = orientationInfoProvider

    override val stats: CommonInfoProvider get() = commonInfoProvider

    override fun setScreen(screen: String?) = screenNameController.setScreen(screen)

    /**
     * Both time values are read from stabilityTracker on every access, and nothing is cached here.
     */
    override val secondsSinceResume: Long get() = stabilityTracker.secondsSinceResume

    override val secondsSinceStart: Long get() = stabilityTracker.secondsSinceStart
}
