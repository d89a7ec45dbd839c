/*
 * Picks the single interstitial or rewarded ad among those showing and builds up to three trackers
 * for it: close-click ignored, click-through ignored and broken render. Each builder reads the
 * config for the ad's type and requires it to be enabled and to list the ad's network; otherwise
 * it logs and returns null. The broken-render builder also needs API 26 or higher and runs at most
 * once per session id, which lastSessionId remembers across calls. createTrackers collects the
 * non-null results into a set, which is empty when no single showing ad can be chosen.
 */
package com.lorrafen.ads.safety.adtracker

import android.app.Activity
import android.os.Build
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.AdImpressionInfo as ImpressionData
import com.lorrafen.ads.safety.adtracker.brokenrender.BitmapSaver
import com.lorrafen.ads.safety.adtracker.brokenrender.BrokenRenderChecker
import com.lorrafen.ads.safety.adtracker.brokenrender.BrokenRenderDetector
import com.lorrafen.ads.safety.adtracker.brokenrender.BrokenRenderReporter
import com.lorrafen.ads.safety.adtracker.brokenrender.PixelCopyScreenshotCreator
import com.lorrafen.ads.safety.adtracker.clickthrough.ClickThroughIgnoredLoggerImpl
import com.lorrafen.ads.safety.adtracker.clickthrough.ClickThroughTracker
import com.lorrafen.ads.safety.adtracker.closeclick.CloseClickIgnoredLoggerImpl
import com.lorrafen.ads.safety.adtracker.closeclick.CloseClickTracker
import com.lorrafen.ads.safety.config.SafetyConfig
import com.lorrafen.ads.safety.info.toSafetyInfo
import com.lorrafen.ads.safety.module.SafetyModule
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.eventproviders.EventProvider
import com.lorrafen.lifecycle.session.SessionManager

internal class DefaultAdTrackerFactory(
    private val activityTracker: ActivityProvider,
    private val sessionTracker: SessionManager,
    private val analytics: EventConsumer,
    private val orientationInfoProvider: EventProvider
) : AdTrackerFactory {

    /**
     * Session id of the last broken-render tracker created; starting at -1, any session id of 0 or
     * more qualifies the first time.
     */
    private var lastSessionId: Int = -1

    private fun createBrokenRenderTracker(
        showingAdData: ImpressionData,
        config: SafetyConfig,
        activity: Activity,
        layout: AdWrapFrameLayout,
        activityTracker: ActivityProvider,
        analytics: EventConsumer,
        orientationInfoProvider: EventProvider
    ): BrokenRenderDetector? {
        // Build.VERSION_CODES.O is API 26; below it no tracker is built and the session is not
        // consumed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            SafetyModule.logConfig("[AdTrackerFactory] can't create BrokenRenderAdTracker Android OS version is lower than API 26")
            return null
        }

        // get config
        val adConfig = when (showingAdData.adType) {
            AdType.INTERSTITIAL -> config.brokenRenderInterstitialConfig
            AdType.REWARDED -> config.brokenRenderRewardedConfig
            else -> null
        }

        val session = sessionTracker.session.id
        val sessionLastAdBroadcast = lastSessionId
        // Branches are checked in order, so the session check and the lastSessionId update happen
        // only after the config and network checks pass.
        when {
            adConfig == null -> {
                SafetyModule.logWarning("[AdTrackerFactory] can't create BrokenRenderAdTracker: ${showingAdData.adType} not supported")
            }
            !adConfig.isEnabled -> {
                SafetyModule.logConfig("[AdTrackerFactory] can't create BrokenRenderAdTracker: disabled in config")
            }
            !adConfig.networks.contains(showingAdData.network) -> {
                SafetyModule.logConfig("[AdTrackerFactory] can't create BrokenRenderAdTracker: not in config adType=${showingAdData.adType}, network=${showingAdData.network}")
            }
            // Example: with lastSessionId 5, an ad in session 5 is skipped, while one in session 6
            // builds a tracker and sets lastSessionId to 6. Any lower id is also skipped.
            session <= sessionLastAdBroadcast -> {
                SafetyModule.logConfig("[AdTrackerFactory] can't create BrokenRenderAdTracker: already used on session=$session")
            }
            else -> {
                // save session
                lastSessionId = session

                //create tracker
                val appContext = activity.applicationContext
                // The checker and the detector share this one saver.
                val bitmapSaver = BitmapSaver(appContext)

                // delayMillis comes from the config's timeShowMillis for this ad type.
                return BrokenRenderDetector(
                    activity = activity,
                    adWrapFrameLayout = layout,
                    activityTracker = activityTracker,
                    delayMillis = adConfig.timeShowMillis,
                    screenshotCreator = PixelCopyScreenshotCreator(),
                    brokenRenderChecker = BrokenRenderChecker(bitmapSaver),
                    logger = BrokenRenderReporter(
                        analytics,
                        orientationInfoProvider,
                        showingAdData.toSafetyInfo()
                    ),
                    bitmapSaver = bitmapSaver
                )
            }
        }

        // Reached by every branch except the last.
        return null
    }

    /**
     * Makes the same type, enabled and network checks as the broken-render builder, but has no
     * API-level or per-session limit, so it is built for every qualifying ad.
     */
    private fun createClickThroughIgnoredTracker(
        showingAdData: ImpressionData,
        config: SafetyConfig,
        activity: Activity,
        layout: AdWrapFrameLayout,
        activityTracker: ActivityProvider,
        analytics: EventConsumer,
        orientationInfoProvider: EventProvider
    ): ClickThroughTracker? {
        // get config
        val adConfig = when (showingAdData.adType) {
            AdType.INTERSTITIAL -> config.clickThroughIgnoredInterstitialConfig
            AdType.REWARDED -> config.clickThroughIgnoredRewardedConfig
            else -> null
        }

        when {
            adConfig == null -> {
                SafetyModule.logWarning("[AdTrackerFactory] can't create ClickThroughIgnoredAdTracker: ${showingAdData.adType} not supported")
            }
            !adConfig.isEnabled -> {
                SafetyModule.logConfig("[AdTrackerFactory] can't create ClickThroughIgnoredAdTracker: disabled in config")
            }
            !adConfig.networks.contains(showingAdData.network) -> {
                SafetyModule.logConfig("[AdTrackerFactory] can't create ClickThroughIgnoredAdTracker: not in config adType=${showingAdData.adType}, network=${showingAdData.network}")
            }
            else -> {
                //create tracker
                return ClickThroughTracker(
                    activity = activity,
                    adWrapFrameLayout = layout,
                    activityTracker = activityTracker,
                    showDurationMillis = adConfig.timeShowMillis,
                    clickThroughIgnoredLogger = ClickThroughIgnoredLoggerImpl(
                        analytics = analytics,
                        orientationInfoProvider = orientationInfoProvider,
                        showingAdData.toSafetyInfo()
                    )
                )
            }
        }

        return null
    }

    /**
     * Mirrors the click-through builder, using the close-click settings and logger.
     */
    private fun createCloseClickIgnoredTracker(
        showingAdData: ImpressionData,
        config: SafetyConfig,
        activity: Activity,
        layout: AdWrapFrameLayout,
        activityTracker: ActivityProvider,
        analytics: EventConsumer,
        orientationInfoProvider: EventProvider
    ): CloseClickTracker? {
        // get config
        val adConfig = when (showingAdData.adType) {
            AdType.INTERSTITIAL -> config.closeClickIgnoredInterstitialConfig
            AdType.REWARDED -> config.closeClickIgnoredRewardedConfig
            else -> null
        }

        when {
            adConfig == null -> {
                SafetyModule.logWarning("[AdTrackerFactory] can't create CloseClickIgnoredAdTracker: ${showingAdData.adType} not supported")
            }
            !adConfig.isEnabled -> {
                SafetyModule.logConfig("[AdTrackerFactory] can't create CloseClickIgnoredAdTracker: disabled in config")
            }
            !adConfig.networks.contains(showingAdData.network) -> {
                SafetyModule.logConfig("[AdTrackerFactory] can't create CloseClickIgnoredAdTracker: not in config adType=${showingAdData.adType}, network=${showingAdData.network}")
            }
            else -> {
                //create tracker
                return CloseClickTracker(
                    activity = activity,
                    adWrapFrameLayout = layout,
                    activityTracker = activityTracker,
                    showDurationMillis = adConfig.timeShowMillis,
                    closeClickIgnoredLogger = CloseClickIgnoredLoggerImpl(
                        analytics = analytics,
                        orientationInfoProvider = orientationInfoProvider,
                        showingAdData.toSafetyInfo()
                    )
                )
            }
        }

        return null
    }

    /**
     * Returns the interstitial or rewarded ad only when exactly one ad of exactly one of those two
     * types is showing; other ad types in the list are ignored.
     */
    private fun findShowingAd(showingAdDataList: List<ImpressionData>): ImpressionData? {
        val showingInters = showingAdDataList.count { it.adType == AdType.INTERSTITIAL }
        if (showingInters > 1) {
            SafetyModule.logConfig("[AdTrackerFactory] can't get showing ad data: more than 1 inter is showing")
            return null
        }

        val showingRewarded = showingAdDataList.count { it.adType == AdType.REWARDED }
        if (showingRewarded > 1) {
            SafetyModule.logConfig("[AdTrackerFactory] can't get showing ad data: more than 1 rewarded is showing")
            return null
        }

        // Parsed as (inters == 1) == (rewarded == 1), which is true for one of each or for none of
        // either, and both cases are rejected. Example: [banner, interstitial] gives 1 and 0 and
        // passes; [interstitial, rewarded] gives 1 and 1 and returns null.
        if (showingInters == 1 == (showingRewarded == 1)) {
            SafetyModule.logConfig("[AdTrackerFactory] can't get showing ad data: incorrect number of showing ads, inter=$showingInters, rewarded=$showingRewarded")
            return null
        }

        // The checks above leave exactly one matching element, so first always finds it.
        return showingAdDataList.first { it.adType == AdType.INTERSTITIAL || it.adType == AdType.REWARDED }
    }

    override fun createTrackers(
        activity: Activity,
        showingAdDataList: List<ImpressionData>,
        wrapper: AdWrapFrameLayout,
        config: SafetyConfig
    ): Set<AdTracker> {
        val result = mutableSetOf<AdTracker>()
        // No tracker is built unless a single showing ad is found.
        val showingAdData = findShowingAd(showingAdDataList) ?: return emptySet()

        // Trackers are built in a fixed order (close-click, click-through, broken render), and a
        // builder that returns null adds nothing.
        createCloseClickIgnoredTracker(
            showingAdData,
            config,
            activity,
            wrapper,
            activityTracker,
            analytics,
            orientationInfoProvider
        )?.let {
            result.add(it)
        }

        createClickThroughIgnoredTracker(
            showingAdData,
            config,
            activity,
            wrapper,
            activityTracker,
            analytics,
            orientationInfoProvider
        )?.let {
            result.add(it)
        }

        createBrokenRenderTracker(
            showingAdData,
            config,
            activity,
            wrapper,
            activityTracker,
            analytics,
            orientationInfoProvider
        )?.let {
            result.add(it)
        }
        // May be empty, which the manager treats as nothing to wrap.
        return result
    }
}
