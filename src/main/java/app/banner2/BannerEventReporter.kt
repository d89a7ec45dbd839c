/*
 * Sends banner impression and click analytics for one loaded banner, and adds the shared common
 * and mediation fields from the dependency container to each event. onImpression should run before
 * onClick, because it stores the moment the banner was shown, which the click timing is measured
 * from.
 */
package app.banner2

import ads.dependencies.Dependencies
import ads.events.AdLoadInfo
import ads.info.CommonInfo
import mediation.MediationInfo
import app.valderia.AdCounters
import app.analytics.events.Event
import app.analytics2.EventConsumer
import app.banner.BannerPosition
import time.Clock
import ui.timeaxis.formatSpan
import ui.timeaxis.TimeStep

// Отправляет события показа и клика баннера с его позицией и плейсментом
class BannerEventReporter(
    private val impression: AdLoadInfo,
    private val position: BannerPosition,
    private val placement: String,
    di: Dependencies
) : BannerEventListener {

    private val adSettings: AdCounters = di.settings
    private val clock: Clock = di.calendar
    private val sender: EventConsumer = di.analytics
    private val commonInfo: CommonInfo = di.commonInfo
    private val mediationInfo: MediationInfo = di.mediationInfo

    /**
     * Stays 0 until onImpression runs, and each later impression overwrites it, so the click span
     * is measured from the latest impression.
     */
    private var startTime: Long = 0

    override fun onClick() {
        val event = Event.NamedEventBuilder("ad_banner_click")
        commonInfo.addInfo(event, impression)
        mediationInfo.addMediationInfo(event)
        event.putValue("placement", placement)
        event.putValue("place", position.key)
        event.putValue("time_1s", formatSpan(startTime, clock.now(), TimeStep.STEP_1S))
        event.build().send(sender)
    }

    override fun onImpression() {
        startTime = clock.now()
        val event = Event.NamedEventBuilder("ad_banner_impression")
        commonInfo.addInfo(event, impression)
        mediationInfo.addMediationInfo(event)
        event.putValue("place", position.key)
        event.putValue("placement", placement)
        // This is the load-to-display delay, from the load timestamp stored in the AdLoadInfo to
        // now, in 1-second steps. The next field gives the request-to-load delay from the same
        // object, without reading the clock.
        event.putValue("time_1s", formatSpan(impression.loadedTimestamp, clock.now(), TimeStep.STEP_1S))
        event.putValue("time_request_1s", formatSpan(impression.requestedTimestamp, impression.loadedTimestamp, TimeStep.STEP_1S))
        event.build().send(sender)
    }
}
