package com.lorrafen.ads.analytics

import ads.events.AnalyticsController
import ads.info.CommonInfoProvider
import ads.screen.ScreenNameProvider
import androidx.annotation.Keep
import app.analytics.wiring.AnalyticsDependencies
import appupdate.AppUpdateTracker
import screenname.ScreenNameController
import screenshot.ScreenshotTracker
import session.SessionEventManager
import spenttime.SpentTimeTracker
import stability.StabilityTracker

/**
 * Default [AnalyticsController] implementation.
 */
class AnalyticsControllerImpl(
    di: AnalyticsDependencies
) : AnalyticsController {

    /**
     * These fields keep the injected trackers referenced for as long as this controller lives.
     * Only screenNameController and stabilityTracker are read below.
     */
    @Keep
    @Suppress("unused")
    private val screenshotTracker: ScreenshotTracker = di.screenshotTracker

    @Keep
    @Suppress("unused")
    private val spentTimeTracker: SpentTimeTracker = di.spentTimeTracker

    @Keep
    @Suppress("unused")
    private val appUpdateTracker: AppUpdateTracker = di.appUpdateTracker

    @Keep
    @Suppress("unused")
    private val sessionEventManager: SessionEventManager = di.sessionEventManager

    @Keep
    @Suppress("unused")
    private val screenNameController: ScreenNameController = di.screenNameController

    @Keep
    @Suppress("unused")
    private val stabilityTracker: StabilityTracker = di.stabilityTracker

    private val settingsStorage: CommonInfoProvider = di.commonInfoProvider

    private val sessionTracker: ScreenNameProvider = di.screenNameProvider

    /**
     * Typed as ScreenNameProvider but taken from orientationInfoProvider. It backs getAdInfo.
     */
    private val eventTracker: ScreenNameProvider = di.orientationInfoProvider

    override fun getAdInfo(): ScreenNameProvider = eventTracker

    override fun getCommonInfo(): CommonInfoProvider = settingsStorage

    /**
     * Forwards the name unchanged to screenNameController, including null.
     */
    override fun setScreenName(screenName: String?) = screenNameController.setScreenName(screenName)

    /**
     * Both ANR and crash ages come straight from stabilityTracker with no conversion here.
     */
    override fun getSecondsSinceLastAnr(): Long = stabilityTracker.secondsSinceLastAnr

    override fun getSecondsSinceLastCrash(): Long = stabilityTracker.secondsSinceLastCrash
}
