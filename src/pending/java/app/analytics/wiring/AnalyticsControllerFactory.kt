/*
 * Wires the app-wide analytics controller by building every tracker and info provider from the
 * services passed in, then bundling them into AnalyticsDependenciesImpl. Construction order
 * follows the constructor arguments: the screen name controller comes before the two info wrappers
 * around it, and the crash reporter comes before the ANR monitor that takes it. Several objects
 * are shared rather than duplicated: one OrientationInfo, one ScreenNameControllerImpl, the
 * adControllerInfoProviders list used by both SessionEventManager and AnrMonitor, and the
 * stability components used by both AdCrashReporter and AnrMonitor. Each tracker gets its own
 * event logger wrapping the same EventConsumer.
 */
package app.analytics.wiring

import abtest.AbTestApi
import abconfig.AbTestProvider
import activity.ActivityTracker
import adcontroller.AdControllerInfoProvider
import ads.anr.AdCrashReporter
import ads.anr.AnrMonitor
import ads.events.AdEventSource
import ads.info.CommonInfo
import ads.info.OrientationInfo
import ads.info.PersonalizedAdsInfo
import ads.info.ScreenIdInfo
import ads.info.ScreenNameInfo
import android.content.Context
import app.valderia.AppStorage
import app.adtracking.AdSpendTracker
import app.adtracking.SessionTimeTracker
import app.analytics.device.ConnectionTypeTracker
import app.analytics.device.WebViewInfoProvider
import app.analytics2.EventConsumer
import app.consent.ConsentFacade
import app.impression.PackageInstallTime
import app.state.ForegroundTracker
import app.update.AppUpdateLogger
import app.update.AppVersionChecker
import com.lorrafen.ads.analytics.AnalyticsControllerImpl
import network.NetworkManager
import screenname.ScreenNameControllerImpl
import screenname.ScreenNameEventLogger
import screenshot.ScreenshotEventLogger
import screenshot.ScreenshotTracker
import session.SessionTracker
import sessionevent.SessionEventManager
import stability.StabilityComponents
import time.Clock

internal object AnalyticsControllerFactory {

    fun createAnalyticsController(
        context: Context,
        calendar: Clock,
        analytics: EventConsumer,
        activityTracker: ActivityTracker,
        sessionTracker: SessionTracker,
        applicationTracker: ForegroundTracker,
        abTest: AbTestApi,
        settings: AppStorage,
        connectionManager: NetworkManager,
        consent: ConsentFacade,
        stability: StabilityComponents,
        adControllerInfoProviders: List<AdControllerInfoProvider>
    ): AdEventSource {
        // Wraps the network manager so the connection type can feed CommonInfo.
        val connectionTypeTracker = ConnectionTypeTracker(networkManager = connectionManager)
        // Shared by the common info and as the orientation info provider
        val orientationInfo = OrientationInfo(resources = context.resources)
        // This CommonInfo goes only into the dependency bundle; SessionEventManager below takes
        // its common info from consent.adsApi.commonInfo instead.
        val commonInfo = CommonInfo(
            connectionTypeInfo = connectionTypeTracker,
            orientationInfo = orientationInfo,
            personalizedAdsInfo = PersonalizedAdsInfo(consentManager = consent)
        )
        val screenshotTracker = ScreenshotTracker(
            foregroundTracker = applicationTracker,
            contentResolver = context.contentResolver,
            eventLogger = ScreenshotEventLogger(consumer = analytics),
        )
        // Shares settings with SessionEventManager, AnrMonitor and AppVersionChecker, and shares
        // sessionTracker with SessionEventManager and AppVersionChecker.
        val spentTimeTracker = SessionTimeTracker(
            sessionTracker = sessionTracker,
            settings = settings,
            logger = AdSpendTracker(analytics = analytics),
        )
        // One controller instance is wrapped by both ScreenIdInfo and ScreenNameInfo below.
        val screenNameController = ScreenNameControllerImpl(
            foregroundTracker = applicationTracker,
            activityTracker = activityTracker,
            eventLogger = ScreenNameEventLogger(consumer = analytics),
        )
        // This ScreenIdInfo is used by the crash reporter and exposed as screenNameProvider in the
        // bundle, while SessionEventManager gets a separate ScreenNameInfo.
        val screenNameProvider = ScreenIdInfo(controller = screenNameController)
        val sessionEventManager = SessionEventManager(
            packageInstallTime = PackageInstallTime(context),
            commonInfoProvider = consent.adsApi.commonInfo,
            configProvider = AbTestProvider(abTest),
            sessionTracker = sessionTracker,
            screenNameProvider = ScreenNameInfo(controller = screenNameController),
            activityTracker = activityTracker,
            adControllerInfoProviders = adControllerInfoProviders,
            settings = settings,
            calendar = calendar,
        )
        // Built before AnrMonitor because the monitor takes it as a constructor argument.
        val adCrashReporter = AdCrashReporter(
            screenIdInfo = screenNameProvider,
            webViewInfoProvider = WebViewInfoProvider(context = context),
            analytics = analytics,
            stability = stability
        )
        val anrMonitor = AnrMonitor(
            applicationTracker = applicationTracker,
            adControllerInfoProviders = adControllerInfoProviders,
            settings = settings,
            adCrashReporter = adCrashReporter,
            calendar = calendar,
            stability = stability,
        )
        val appUpdateTracker = AppVersionChecker(
            context = context,
            sessionTracker = sessionTracker,
            settings = settings,
            logAppUpdateEvent = AppUpdateLogger(consumer = analytics),
        )

        // The ANR monitor fills the stabilityTracker slot, which is typed as SessionTimeProvider.
        val dependencies = AnalyticsDependenciesImpl(
            screenshotTracker = screenshotTracker,
            spentTimeTracker = spentTimeTracker,
            appUpdateTracker = appUpdateTracker,
            screenNameController = screenNameController,
            screenNameProvider = screenNameProvider,
            sessionEventManager = sessionEventManager,
            stabilityTracker = anrMonitor,
            commonInfoProvider = commonInfo,
            orientationInfoProvider = orientationInfo
        )
        // The controller receives only the bundle; context and the other inputs reach it solely
        // through the objects built above.
        return AnalyticsControllerImpl(dependencies)
    }
}
