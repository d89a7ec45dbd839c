/*
 * Reports the display stage of one loaded interstitial. Its AdLoadInfo is fixed at construction,
 * so every event carries the same load data. reportImpression records when showing began, and
 * click and close events measure from that time, so they need an impression reported first.
 * View-failed and expired events measure from the load time.
 */
package ads.interstitial

import ads.context.AdContext
import ads.events.AdLoadInfo
import app.analytics.events.Event
import ui.timeaxis.TimeLabelFormatter
import ui.timeaxis.TimeStep

internal class ShowEventsReporter(
    private val data: AdLoadInfo,
    di: AdContext
) : ShowEvents {

    private val clock = di.calendar
    private val tracker = di.analytics
    private val attributes = di.commonInfo
    private val commonParams = di.mediationInfo

    /**
     * Set by reportImpression. Until then it is 0, so a click or close sent without an impression
     * measures from 0.
     */
    private var showStartTime = 0L

    override fun reportClick(placement: String) {
        Event.NamedEventBuilder(
            "ad_interstitial_click"
        ).also { builder ->
            attributes.addInfo(builder, data)
            commonParams.putMediationParams(builder)
            builder.putValue("placement", placement)
            builder.putValue("time_1s", TimeLabelFormatter.formatSpan(showStartTime, clock.now(), TimeStep.STEP_1S))
        }.build()
            .send(tracker)
    }

    override fun reportImpression(placement: String) {
        // Captured once and reused below, so the stored start and the reported load-to-show span
        // use the same instant.
        showStartTime = clock.now()

        Event.NamedEventBuilder(
            "ad_interstitial_impression"
        ).also { builder ->
            attributes.addInfo(builder, data)
            commonParams.putMediationParams(builder)
            builder.putValue("placement", placement)
            // time_1s here is load-to-show: an ad loaded at 10000 ms and shown at 25000 ms gives a
            // 15-second span before formatting.
            builder.putValue(
                "time_1s",
                TimeLabelFormatter.formatSpan(
                    data.loadedTimestamp,
                    showStartTime,
                    TimeStep.STEP_1S
                )
            )
            // time_request_1s covers request to load and is taken wholly from the stored load
            // data.
            builder.putValue(
                "time_request_1s",
                TimeLabelFormatter.formatSpan(
                    data.requestedTimestamp,
                    data.loadedTimestamp,
                    TimeStep.STEP_1S
                )
            )
        }.build()
            .send(tracker)
    }

    override fun reportViewFailed(placement: String) {
        Event.NamedEventBuilder(
            "ad_interstitial_viewFailed"
        ).also { builder ->
            attributes.addInfo(builder, data)
            commonParams.putMediationParams(builder)
            builder.putValue("placement", placement)
            // Measured from the load time, since a failed view has no impression start.
            builder.putValue("time_1s", TimeLabelFormatter.formatSpan(data.loadedTimestamp, clock.now(), TimeStep.STEP_1S))
        }.build()
            .send(tracker)
    }

    override fun reportClosed(placement: String) {
        Event.NamedEventBuilder(
            "ad_interstitial_closed"
        ).also { builder ->
            attributes.addInfo(builder, data)
            commonParams.putMediationParams(builder)
            builder.putValue("placement", placement)
            // Closing measures how long the ad was on screen since the impression.
            builder.putValue("time_1s", TimeLabelFormatter.formatSpan(showStartTime, clock.now(), TimeStep.STEP_1S))
        }.build()
            .send(tracker)
    }

    override fun reportExpired() {
        Event.NamedEventBuilder(
            "ad_interstitial_expired"
        ).also { builder ->
            attributes.addInfo(builder, data)
            commonParams.putMediationParams(builder)
            // Expiry measures the ad's age since it was loaded and carries no placement.
            builder.putValue("time_1s", TimeLabelFormatter.formatSpan(data.loadedTimestamp, clock.now(), TimeStep.STEP_1S))
        }.build()
            .send(tracker)
    }
}
