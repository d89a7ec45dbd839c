/*
 * Watches taps over the whole ad except its close-button-sized corners, and turns each tap the
 * base AdClickTracker reports as ignored into an analytics event. The corners come from the same
 * createCornerRegions(AdDimens.closeButtonSize) call that CloseClickTracker uses as its include
 * set, so the two trackers split the ad between them.
 */
package com.lorrafen.ads.safety.adtracker.clickthrough

import android.app.Activity
import com.lorrafen.ads.AdDimens
import com.lorrafen.ads.safety.adtracker.AdClickTracker
import com.lorrafen.ads.safety.adtracker.AdWrapFrameLayout
import com.lorrafen.ads.safety.adtracker.AreaClickTracker
import com.lorrafen.ads.safety.adtracker.Region
import com.lorrafen.activity.state.ActivityProvider

/**
 * Tracks clicks through the whole ad area and reports the ignored ones.
 */
internal class ClickThroughTracker(
    activity: Activity,
    adWrapFrameLayout: AdWrapFrameLayout,
    activityTracker: ActivityProvider,
    showDurationMillis: Long,
    private val clickThroughIgnoredLogger: ClickThroughIgnoredLogger
) : AdClickTracker(
    tag = "[ClickThrough]",
    activity = activity,
    adWrapFrameLayout = adWrapFrameLayout,
    activityTracker = activityTracker,
    showDurationMillis = showDurationMillis,
    areaClickTracker = AreaClickTracker(
        context = activity,
        includeRegions = setOf(Region.FullRegion),
        excludeRegions = AreaClickTracker.createCornerRegions(AdDimens.closeButtonSize)
    )
) {

    /**
     * Only logs and changes nothing on screen, unlike the close-click tracker, which also adds a
     * button.
     */
    override fun onClickIgnored() {
        clickThroughIgnoredLogger.logIgnored()
    }
}
