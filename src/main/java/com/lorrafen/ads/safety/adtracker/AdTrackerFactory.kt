/*
 * Builds the set of trackers for one wrapped activity from the ads currently showing, the wrapping
 * layout and the current safety config.
 */
package com.lorrafen.ads.safety.adtracker

import android.app.Activity
import com.lorrafen.ads.analytics.AdImpressionInfo as ImpressionData
import com.lorrafen.ads.safety.config.SafetyConfig

internal interface AdTrackerFactory {

    fun createTrackers(
        activity: Activity,
        showingAdDataList: List<ImpressionData>,
        wrapper: AdWrapFrameLayout,
        config: SafetyConfig
    ): Set<AdTracker>
}
