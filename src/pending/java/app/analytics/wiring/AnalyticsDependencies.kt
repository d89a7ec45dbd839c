/*
 * Lists the nine collaborators that AnalyticsControllerFactory builds and passes to
 * AnalyticsControllerImpl, typed by interface or base type where possible.
 */
package app.analytics.wiring

import ads.anr.SessionTimeProvider
import ads.info.CommonInfo
import app.adtracking.SessionTimeTracker
import app.update.AppVersionChecker
import info.InfoProvider
import screenname.ScreenNameController
import screenshot.ScreenshotTracker
import sessionevent.SessionEventManager

internal interface AnalyticsDependencies {
    val screenshotTracker: ScreenshotTracker
    val spentTimeTracker: SessionTimeTracker
    val appUpdateTracker: AppVersionChecker
    val screenNameController: ScreenNameController
    /**
     * The two InfoProvider slots take different objects: the factory supplies a ScreenIdInfo here
     * and an OrientationInfo for orientationInfoProvider.
     */
    val screenNameProvider: InfoProvider
    val sessionEventManager: SessionEventManager
    /**
     * AnalyticsControllerFactory fills this with an AnrMonitor.
     */
    val stabilityTracker: SessionTimeProvider
    val commonInfoProvider: CommonInfo
    val orientationInfoProvider: InfoProvider
}
