/*
 * Sends interstitial loading analytics. Each method builds one named event, adds common info and
 * mediation params, and sends it to the tracker. reportRequest records the request time, and
 * reportCached measures the span from it, so a request should be reported before its cache event.
 * Attempt logging is delegated unchanged to the supplied AttemptLogger, and logMilestone turns
 * show counts into fixed and periodic milestone events.
 */
package ads.interstitial

import adevents.AdEventBase
import ads.context.AdContext
import ads.events.AdLoadInfo
import ads.events.ImpressionInfo
import app.analytics.events.Event
import attempts.AttemptLogger
import ui.timeaxis.TimeLabelFormatter
import ui.timeaxis.TimeStep
import java.util.concurrent.TimeUnit

internal class InterstitialEventsReporter(
    private val attemptLogger: AttemptLogger,
    di: AdContext,
) : AdEventBase(di.analytics, di.calendar),
    InterstitialEvents,
    AttemptLogger by attemptLogger {

    private val clock = di.calendar
    private val tracker = di.analytics
    private val attributes = di.commonInfo
    private val commonParams = di.mediationInfo

    /**
     * Time of the latest reportRequest. It stays 0 until a request is reported, so a cached event
     * sent earlier measures its span from 0.
     */
    private var startTime = 0L

    override fun reportCached(impressionData: AdLoadInfo) {
        Event.NamedEventBuilder(
            "ad_interstitial_cached"
        ).also { builder ->
            attributes.addInfo(builder, impressionData)
            commonParams.putMediationParams(builder)
            // time_1s is the span from request to cache, formatted in 1-second steps.
            builder.putValue(
                "time_1s",
                TimeLabelFormatter.formatSpan(
                    startTime,
                    clock.now(),
                    TimeStep.STEP_1S
                )
            )
        }.build()
            .send(tracker)
    }

    override fun reportFailed(impressionId: ImpressionInfo) {
        Event.NamedEventBuilder(
            "ad_interstitial_failed"
        ).also { builder ->
            attributes.addInfo(builder)
            commonParams.putMediationParams(builder)
            impressionId.putImpressionParams(builder)
        }.build()
            .send(tracker)
    }

    override fun reportRequest(impressionId: ImpressionInfo) {
        // Stored before the event is sent, so the next reportCached measures from this request.
        startTime = clock.now()

        Event.NamedEventBuilder(
            "ad_interstitial_request"
        ).also { builder ->
            attributes.addInfo(builder)
            commonParams.putMediationParams(builder)
            impressionId.putImpressionParams(builder)
        }.build()
            .send(tracker)
    }

    override fun reportNeeded(placement: String) {
        Event.NamedEventBuilder(
            "ad_interstitial_needed"
        ).also { builder ->
            attributes.addInfo(builder)
            commonParams.putMediationParams(builder)
            builder.putValue("placement", placement)
        }.build()
            .send(tracker)
    }

    override fun logLimited(placement: String, reason: String, limit: Long?) {
        Event.NamedEventBuilder(
            "ad_interstitial_limited"
        ).also { builder ->
            attributes.addInfo(builder)
            commonParams.putMediationParams(builder)
            builder.putValue("placement", placement)
            builder.putValue("reason", reason)
            // Nothing is added when limit is null. Otherwise milliseconds become whole seconds,
            // truncated, so 90500 ms gives 90.
            limit?.let {
                builder.putLong("time_1s", TimeUnit.SECONDS.convert(limit, TimeUnit.MILLISECONDS))
            }
        }.build()
            .send(tracker)
    }

    override fun logMilestone(count: Int) {
        // Zero would pass every modulo check below, so it returns early.
        if (count == 0) {
            return
        }

        // Fixed milestones fire only at exactly 10, 30 and 50 shows.
        when (count) {
            10 -> {
                Event.NamedEventBuilder("ad_10interstitial")
                    .build()
                    .send(tracker)
            }
            30 -> {
                Event.NamedEventBuilder("ad_30interstitial")
                    .build()
                    .send(tracker)
            }
            50 -> {
                Event.NamedEventBuilder("ad_50interstitial")
                    .build()
                    .send(tracker)
            }
        }

        // The periodic checks are independent of the when and of each other. A count of 30 sends
        // ad_30interstitial and ad_every30interstitial, and 150 sends all three periodic events.
        if (count % 30 == 0) {
            Event.NamedEventBuilder("ad_every30interstitial")
                .build()
                .send(tracker)
        }
        if (count % 50 == 0) {
            Event.NamedEventBuilder("ad_every50interstitial")
                .build()
                .send(tracker)
        }
        if (count % 75 == 0) {
            Event.NamedEventBuilder("ad_every75interstitial")
                .build()
                .send(tracker)
        }
    }

    /**
     * Records that a needed interstitial could not be provided, with the placement and the issue.
     */
    override fun reportNeededFailed(placement: String, issue: String) {
        Event.NamedEventBuilder(
            "ad_interstitial_needed_failed"
        ).also { builder ->
            attributes.addInfo(builder)
            commonParams.putMediationParams(builder)
            builder.putValue("placement", placement)
            builder.putValue("issue", issue)
        }.build()
            .send(tracker)
    }
}
