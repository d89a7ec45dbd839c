/*
 * Plain holder for AnalyticsComponent that stores each constructor argument and serves it
 * unchanged, so all behaviour lives in the objects AnalyticsFactory passes in.
 */
package com.lorrafen.ads.analytics.di

import com.lorrafen.ads.analytics.crash.CrashTimeProvider
import com.lorrafen.ads.analytics.playtime.SpentTimeTracker
import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.analytics.screen.ScreenNameSetter
import com.lorrafen.ads.analytics.screenshot.ScreenshotDetector
import com.lorrafen.ads.analytics.session.AppSessionTracker
import com.lorrafen.analytics.eventproviders.EventProvider

/**
 * Arguments are positional, and two share the EventProvider type, so swapping screenNameProvider
 * and orientationInfoProvider at a call site would still compile.
 */
internal class AnalyticsComponentImpl(
    override val screenshotTracker: ScreenshotDetector,
    override val spentTimeTracker: SpentTimeTracker,
    override val screenNameController: ScreenNameSetter,
    override val screenNameProvider: EventProvider,
    override val sessionEventManager: AppSessionTracker,
    override val stabilityTracker: CrashTimeProvider,
    override val commonInfoProvider: CommonEventProperties,
    override val orientationInfoProvider: EventProvider
) : AnalyticsComponent
