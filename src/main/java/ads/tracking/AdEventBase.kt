package ads.tracking

import ads.events.AdLoadInfo
import ads.events.ImpressionInfo
import app.analytics.events.Event
import app.analytics2.EventConsumer
import com.lorrafen.ads.AdType
import time.Clock
import ui.timeaxis.TimeStep
import ui.timeaxis.formatSpan

/**
 * Base of the ad event trackers: the paid impression (the event table's ad_<type>_impression) with its revenue, and the end of a mediator
 * request with its duration and outcome.
 */
abstract class AdEventBase(
    protected val analytics: EventConsumer,
    protected val calendar: Clock
) : AdLifecycleListener {

    override fun trackImpression(impressionData: AdLoadInfo) {
        val event = Event.NamedEventBuilder("ad_${impressionData.adType.value}_impression")
        impressionData.addEventFields(event)
        event.putValue("revenue", impressionData.revenue)
        event.build().send(analytics)
    }

    override fun trackMediatorFinished(
        adType: AdType,
        startTime: Long,
        impressionId: ImpressionInfo,
        impressionInfo: AdLoadInfo?,
        error: String?
    ) {
        val event = Event.NamedEventBuilder("ad_${adType.value}_mediator_finished")
        impressionId.addEventFields(event)
        impressionInfo?.addEventFields(event)
        event.putValue("success", error == null)
        event.putValue("error", error)
        event.putValue("time_1s", formatSpan(startTime, calendar.now(), TimeStep.STEP_1S))
        event.build().send(analytics)
    }
}
