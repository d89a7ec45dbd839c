/*
 * Immutable holder that implements AnalyticsDependencies by storing each constructor argument as
 * the matching override; AnalyticsControllerFactory builds it with named arguments, so the
 * parameter names must stay in step with that call.
 */
package app.analytics.wiring

import ads.anr.SessionTimeProvider
import app.adtracking.SessionTimeTracker
import app.update.AppVersionChecker
import info.InfoProvider
import screenname.ScreenNameController
import screenshot.ScreenshotTracker
import sessionevent.SessionEventManager

internal class AnalyticsDependenciesImpl(
    override val screenshotTracker: ScreenshotTracker,
    override val spentTimeTracker: SessionTimeTracker,
    override val appUpdateTracker: AppVersionChecker,
    override val screenNameController: ScreenNameController,
    override val screenNameProvider: InfoProvider,
    override val sessionEventManager: SessionEventManager,
    override val stabilityTracker: SessionTimeProvider,
    override val commonInfoProvider: ads.info.CommonInfo,
    override val orientationInfoProvider: InfoProvider
) : AnalyticsDependencies
