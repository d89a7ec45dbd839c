/*
 * Sends "ad_attempt_bid" analytics events for one network and MAX ad format, each carrying the
 * time since markStart as a millisecond span, so markStart should run first.
 */
package ads.impression

import ads.max.toAdType
import app.analytics.events.Event
import app.analytics2.AnalyticsManager
import com.applovin.mediation.MaxAdFormat
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import time.BatteryEventSource
import time.Clock
import ui.timeaxis.TimeLabelFormatter
import ui.timeaxis.TimeStep

internal class AdBidTracker @JvmOverloads constructor(
    private val network: AdNetwork,
    private val maxAdType: MaxAdFormat,
    private val adType: AdType? = toAdType(maxAdType),
    private val calendar: Clock = BatteryEventSource(),
    private val analytics: AnalyticsManager = AnalyticsManager.getInstance()
) {

    /**
     * Stays zero until markStart runs, so an earlier report measures its span from zero.
     */
    private var startTime: Long = 0L

    fun markStart() {
        startTime = calendar.now()
    }

    /**
     * Failure and placement reports share one event name and differ only in the issue or
     * networkPlacement field, each set to "unknown" when null.
     */
    fun reportBidFailure(issue: String?) {
        Event.NamedEventBuilder("ad_attempt_bid").apply {
            putValue("networkName", network)
            putValue("ad_type", adType ?: maxAdType.label)
            putValue("issue", issue ?: "unknown")
            putValue("delta", TimeLabelFormatter.formatSpan(startTime, calendar.now(), TimeStep.STEP_1MS))
        }.build().send(analytics)
    }

    fun reportBidPlacement(networkPlacement: String?) {
        Event.NamedEventBuilder("ad_attempt_bid").apply {
            putValue("networkName", network)
            putValue("ad_type", adType ?: maxAdType.label)
            putValue("networkPlacement", networkPlacement ?: "unknown")
            putValue("delta", TimeLabelFormatter.formatSpan(startTime, calendar.now(), TimeStep.STEP_1MS))
        }.build().send(analytics)
    }
}
