/*
 * Builds the general analytics graph and returns it wrapped in an AnalyticsControllerImpl.
 * Property providers are created first and merged into CommonEventProperties. One
 * ScreenNameTracker then feeds both the current-screen and previous-screen providers, which in
 * turn feed crash logging and the session tracker. Shared inputs such as settings,
 * applicationTracker and stability go to several objects, so each is created once here and the
 * same instance is handed on.
 */
package com.lorrafen.ads.analytics.di

import android.content.Context
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.ads.analytics.AnalyticsController
import com.lorrafen.ads.analytics.AnalyticsControllerImpl
import com.lorrafen.ads.analytics.crash.AnalyticsCrashLogger
import com.lorrafen.ads.analytics.crash.CrashMonitor
import com.lorrafen.ads.analytics.playtime.SpentTimeAnalytics
import com.lorrafen.ads.analytics.playtime.SpentTimeTracker
import com.lorrafen.ads.analytics.properties.CommonEventProperties
import com.lorrafen.ads.analytics.properties.CurrentScreenPropertyProvider
import com.lorrafen.ads.analytics.properties.OrientationPropertyProvider
import com.lorrafen.ads.analytics.properties.PersonalizedAdsInfoProvider
import com.lorrafen.ads.analytics.properties.PreviousScreenPropertyProvider
import com.lorrafen.ads.analytics.screen.ScreenNameTracker
import com.lorrafen.ads.analytics.screen.ScreenTimeLogger
import com.lorrafen.ads.analytics.screenshot.ScreenshotAnalytics
import com.lorrafen.ads.analytics.screenshot.ScreenshotDetector
import com.lorrafen.ads.analytics.session.AppSessionTracker
import com.lorrafen.ads.controller.AdController
import com.lorrafen.ads.settings.SettingsStorage
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.clock.TimeProvider
import com.lorrafen.consent.ConsentFacade
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.r.t.metadata.ConnectionEventProvider
import com.lorrafen.r.t.metadata.WebViewInfoProvider
import com.lorrafen.stability.core.StabilityService

internal object AnalyticsFactory {

    @Suppress("LongParameterList")
    fun createAnalytics(
        context: Context,
        calendar: TimeProvider,
        analytics: EventConsumer,
        activityTracker: ActivityProvider,
        sessionTracker: SessionManager,
        applicationTracker: ApplicationStateSource,
        settings: SettingsStorage,
        connectionManager: ConnectivityMonitor,
        consentApi: ConsentFacade,
        stability: StabilityService,
        adControllerInfoProviders: List<AdController>,
    ): AnalyticsController {
        // connectionManager reaches the graph only through this provider.
        val connectionEventProvider = ConnectionEventProvider(connectionManager)
        // This is kept in a variable because it is used twice: inside commonInfoProvider and
        // directly in the component.
        val orientationInfoProvider = OrientationPropertyProvider(context.resources)
        // This reaches the component only inside commonInfoProvider.
        val personalizedAdsInfoProvider = PersonalizedAdsInfoProvider(consentApi)

        val commonInfoProvider = CommonEventProperties(
            connectionEventProvider,
            orientationInfoProvider,
            personalizedAdsInfoProvider
        )

        val screenshotTracker = ScreenshotDetector(
            applicationTracker,
            context.contentResolver,
            ScreenshotAnalytics(analytics)
        )
        val spentTimeTracker = SpentTimeTracker(
            sessionTracker,
            settings,
            SpentTimeAnalytics(analytics)
        )
        // This must exist before the two screen providers below, which both read from this one
        // instance.
        val screenNameController =
            ScreenNameTracker(applicationTracker, activityTracker, ScreenTimeLogger(analytics))
        val screenNameProvider = CurrentScreenPropertyProvider(screenNameController)

        val previousScreenInfoProvider =
            PreviousScreenPropertyProvider(screenNameController)

        // This takes the consent API's lat state provider and the previous-screen provider;
        // previousScreenInfoProvider is passed only here and is not stored in the component.
        val sessionEventDispatcher = AppSessionTracker(
            consentApi.consentTracker.latStateProvider,
            sessionTracker,
            previousScreenInfoProvider,
            activityTracker
        )

        // stability is given both to the crash logger and to the monitor itself; the logger also
        // gets the current-screen provider and a WebView info provider built from context.
        val stabilityTracker = CrashMonitor(
            applicationTracker,
            adControllerInfoProviders,
            settings,
            AnalyticsCrashLogger(
                screenNameProvider,
                WebViewInfoProvider(context),
                analytics,
                stability
            ),
            calendar,
            stability
        )
        // Arguments follow the order of AnalyticsComponentImpl's constructor; screenNameProvider
        // and orientationInfoProvider share a type, so their positions matter.
        val analyticsComponent = AnalyticsComponentImpl(
            screenshotTracker,
            spentTimeTracker,
            screenNameController,
            screenNameProvider,
            sessionEventDispatcher,
            stabilityTracker,
            commonInfoProvider,
            orientationInfoProvider
        )
        return AnalyticsControllerImpl(analyticsComponent)
    }
}
