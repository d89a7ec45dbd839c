/*
 * Groups the general analytics objects that AnalyticsFactory builds, typed by role. The factory
 * supplies ScreenNameTracker as screenNameController, CurrentScreenPropertyProvider as
 * screenNameProvider and CrashMonitor as stabilityTracker.
 */
package com.lorrafen.ads.analytics.di

import com.lorrafen.ads.analytics.crash.CrashTimeProvider
import com.lorrafen.ads.analytics.playtime.SpentTimeTracker
import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.analytics.screen.ScreenNameSetter
import com.lorrafen.ads.analytics.screenshot.ScreenshotDetector
import com.lorrafen.ads.analytics.session.AppSessionTracker
import com.lorrafen.analytics.eventproviders.EventProvider

internal interface AnalyticsComponent {
    val screenshotTracker: ScreenshotDetector
    val spentTimeTracker: SpentTimeTracker
    val screenNameController: ScreenNameSetter
    val screenNameProvider: EventProvider
    val sessionEventManager: AppSessionTracker
    val stabilityTracker: CrashTimeProvider
    val commonInfoProvider: CommonEventProperties
    /**
     * When built by AnalyticsFactory, this is the same orientation provider that
     * commonInfoProvider holds, exposed separately.
     */
    val orientationInfoProvider: EventProvider
}
