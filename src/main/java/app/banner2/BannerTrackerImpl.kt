/*
 * Turns each banner lifecycle callback into one named analytics event, adding common and mediation
 * fields and, where given, the impression or load info. onRequested stores the request time that
 * onLoaded and onFailed then measure against, so the calls are expected in request-then-result
 * order.
 */
package app.banner2

import ads.attempts.AttemptLogger
import ads.dependencies.Dependencies
import ads.events.AdLoadInfo
import ads.events.ImpressionInfo
import ads.info.CommonInfo
import ads.tracking.AdEventBase
import mediation.MediationInfo
import app.analytics.events.Event
import app.analytics2.EventConsumer
import time.Clock
import ui.timeaxis.formatSpan
import ui.timeaxis.TimeStep

class BannerTrackerImpl(
    private val attemptLogger: AttemptLogger,
    di: Dependencies
) : AdEventBase(di.analytics, di.calendar), BannerTracker, AttemptLogger by attemptLogger {

    private val clock: Clock = di.calendar
    private val sender: EventConsumer = di.analytics
    private val commonInfo: CommonInfo = di.commonInfo
    private val mediationInfo: MediationInfo = di.mediationInfo
    /**
     * Starts at 0 and is replaced on each onRequested. A load or failure reported with no earlier
     * request measures from 0, and overlapping requests keep only the latest time.
     */
    private var requestTime: Long = 0

    override fun onLoaded(impressionData: AdLoadInfo) {
        val event = Event.NamedEventBuilder("ad_banner_loaded")
        commonInfo.addInfo(event, impressionData)
        mediationInfo.addMediationInfo(event)
        event.putValue("time_1s", formatSpan(requestTime, clock.now(), TimeStep.STEP_1S))
        event.build().send(sender)
    }

    override fun onFailed(impressionId: ImpressionInfo) {
        val event = Event.NamedEventBuilder("ad_banner_failed")
        // Failures carry no AdLoadInfo, so the common info is added without it, and the impression
        // id supplies its own fields instead.
        commonInfo.addInfo(event)
        mediationInfo.addMediationInfo(event)
        impressionId.addEventFields(event)
        event.putValue("time_1s", formatSpan(requestTime, clock.now(), TimeStep.STEP_1S))
        event.build().send(sender)
    }

    override fun onRequested(impressionId: ImpressionInfo) {
        this.requestTime = clock.now()
        val event = Event.NamedEventBuilder("ad_banner_request")
        commonInfo.addInfo(event)
        mediationInfo.addMediationInfo(event)
        impressionId.addEventFields(event)
        event.build().send(sender)
    }

    override fun onCreated() {
        val event = Event.NamedEventBuilder("ad_banner_create")
        commonInfo.addInfo(event)
        mediationInfo.addMediationInfo(event)
        event.build().send(sender)
    }

    override fun onNeeded(placement: String) {
        val event = Event.NamedEventBuilder("ad_banner_needed")
        commonInfo.addInfo(event)
        mediationInfo.addMediationInfo(event)
        event.putValue("placement", placement)
        event.build().send(sender)
    }

    override fun onDestroyed() {
        val event = Event.NamedEventBuilder("ad_banner_destroy")
        commonInfo.addInfo(event)
        mediationInfo.addMediationInfo(event)
        event.build().send(sender)
    }
}
