/*
 * Reports one prebid attempt as a single analytics event, with ad type, start time, ad group and
 * unit names and duration always included, then builds it and sends it to the injected consumer.
 */
package com.lorrafen.ads.prebid.attempt

import com.lorrafen.ads.AdType
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event

class AnalyticsBidAttemptReporter(
    private val analytics: EventConsumer,
) : BidAttemptReporter {

    override fun report(adType: AdType, attemptData: BidAttemptData) {
        Event.PlainEventBuilder("ad_attempt_prebid_v1")
            .apply {
                putString("ad_type", adType)
                putLong("start", attemptData.startTimestamp)
                putString("adgroup_name", attemptData.adGroupName)
                putString("adunit_name", attemptData.adUnitName)
                putLong("delta", attemptData.attemptDurationMillis)
                // A cpm of zero or below is left out rather than sent, and issue is added only
                // when non-null.
                if (attemptData.cpm > 0) putFloat("cpm", attemptData.cpm)
                if (attemptData.hasIssue()) putString("issue", attemptData.issue)
            }
            .buildEvent()
            .send(analytics)
    }
}
